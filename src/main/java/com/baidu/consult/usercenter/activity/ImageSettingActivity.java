/*
 * Lets the user pick one of four image browsing modes, each shown as a switch. Each listener, when
 * its switch turns on, disables that switch and unchecks and re-enables the other three, so
 * together they act like a radio group. The states are read from KvCache in onResume and written
 * back in onPause under the keys "autoImage", "bigImage", "smallImage" and "noImage".
 * finishLoading must run after setContentView, since it looks the switches up in that layout.
 */
package com.baidu.consult.usercenter.activity;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.baidu.common.kv.KvCache;
import com.baidu.common.event.EventHandler;
import com.baidu.consult.usercenter.R;
import com.baidu.iknow.core.activity.KsTitleActivity;
import com.baidu.iknow.core.switchbutton.SwitchButton;

public class ImageSettingActivity extends KsTitleActivity {
    private SwitchButton autoImageSwitch;
    private SwitchButton bigImageSwitch;
    private SwitchButton smallImageSwitch;
    private SwitchButton noImageSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTitleBar.setTitle("浏览设置");
        setContentView(R.layout.activity_image_setting);
        finishLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        // With nothing stored, only bigImage starts checked, so big images are the default mode.
        autoImageSwitch.setChecked(KvCache.getBoolean("autoImage", false));
        bigImageSwitch.setChecked(KvCache.getBoolean("bigImage", true));
        smallImageSwitch.setChecked(KvCache.getBoolean("smallImage", false));
        noImageSwitch.setChecked(KvCache.getBoolean("noImage", false));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Choices are stored only when the screen pauses, not on each toggle.
        KvCache.putBoolean("autoImage", autoImageSwitch.isChecked());
        KvCache.putBoolean("bigImage", bigImageSwitch.isChecked());
        KvCache.putBoolean("smallImage", smallImageSwitch.isChecked());
        KvCache.putBoolean("noImage", noImageSwitch.isChecked());
    }

    /**
     * Binds the four switches and installs the exclusive selection listeners.
     */
    private void finishLoading() {
        autoImageSwitch = (SwitchButton)findViewById(R.id.autoimage_switch);
        bigImageSwitch = (SwitchButton)findViewById(R.id.bigimage_switch);
        smallImageSwitch = (SwitchButton)findViewById(R.id.smallimage_switch);
        noImageSwitch = (SwitchButton)findViewById(R.id.noimage_switch);

        autoImageSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only turning on matters; an uncheck reaching any of these listeners does
                // nothing. Tapping small while big is on, for example, leaves small checked and
                // disabled, and big, auto and none unchecked and enabled.
                if (isChecked) {
                    buttonView.setEnabled(false);
                    bigImageSwitch.setChecked(false);
                    bigImageSwitch.setEnabled(true);
                    smallImageSwitch.setChecked(false);
                    smallImageSwitch.setEnabled(true);
                    noImageSwitch.setChecked(false);
                    noImageSwitch.setEnabled(true);
                }
            }
        });

        bigImageSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Disabling the chosen switch keeps the user from turning it off directly; it
                    // is turned off and re-enabled only when another mode is picked.
                    buttonView.setEnabled(false);
                    autoImageSwitch.setChecked(false);
                    autoImageSwitch.setEnabled(true);
                    smallImageSwitch.setChecked(false);
                    smallImageSwitch.setEnabled(true);
                    noImageSwitch.setChecked(false);
                    noImageSwitch.setEnabled(true);
                }
            }
        });

        smallImageSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    buttonView.setEnabled(false);
                    autoImageSwitch.setChecked(false);
                    autoImageSwitch.setEnabled(true);
                    bigImageSwitch.setChecked(false);
                    bigImageSwitch.setEnabled(true);
                    noImageSwitch.setChecked(false);
                    noImageSwitch.setEnabled(true);
                }
            }
        });

        noImageSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    buttonView.setEnabled(false);
                    autoImageSwitch.setChecked(false);
                    autoImageSwitch.setEnabled(true);
                    bigImageSwitch.setChecked(false);
                    bigImageSwitch.setEnabled(true);
                    smallImageSwitch.setChecked(false);
                    smallImageSwitch.setEnabled(true);
                }
            }
        });
    }

    @Override
    public EventHandler getEventHandler() {
        // No events are handled on this screen.
        return null;
    }
}
