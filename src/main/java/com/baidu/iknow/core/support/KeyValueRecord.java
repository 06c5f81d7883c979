/*
 * Plain record of id, tag, name and value whose equality and hash depend only on id.
 */
package com.baidu.iknow.core.support;

public class KeyValueRecord {
    public long id;
    public String tag;
    public String value;
    public String name;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o == null || getClass() != o.getClass()) {
            return false;
        }

        KeyValueRecord that = (KeyValueRecord) o;

        // Only id is compared, so records that differ in tag, name or value are equal when their
        // ids match.
        if (id != that.id) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits in the same way as Long.hashCode, which keeps it
        // consistent with equals.
        return (int) (id ^ (id >>> 32));
    }

    public KeyValueRecord() {
    }

    /**
     * Leaves id at 0, so every record built here equals every other until an id is assigned; note
     * the argument order is tag, name, value.
     */
    public KeyValueRecord(String tag, String name, String value) {
        this.name = name;
        this.value = value;
        this.tag = tag;
    }
}
