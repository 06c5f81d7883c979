/*
 * Preference keys for voice settings, each holding a default value and the class of its stored
 * value; AUDIO_MODEL defaults to Integer 0.
 */
package com.baidu.consult.order.voice;

public enum VoicePreference {

    AUDIO_MODEL(0, Integer.class);

    private Object defaultValue;

    private Class valueClass;

    VoicePreference(Object defaultValue, Class clazz) {
        this.defaultValue = defaultValue;
        this.valueClass = clazz;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public Class getValueClass() {
        return valueClass;
    }
}
