// Stand-in for the player SDK's ResourceFinder (com.baidu.cyberplayer, not served by Maven
// Central): finds the media controller's art and ids in the host app's resources by name
// (cyberplayer_play, cyberplayer_pause, ...); art the app lacks is drawn as a plain shape.
package com.baidu.cyberplayer.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.widget.ProgressBar;

public class ResourceFinder {

    private final String packageName;
    private final Resources resources;
    private final Context context;

    public ResourceFinder(String packageName, Resources resources, Context context) {
        this.packageName = packageName;
        this.resources = resources;
        this.context = context;
    }

    public int getDrawableId(String name) {
        return resources.getIdentifier(name, "drawable", packageName);
    }

    public int findIdByName(String name) {
        return resources.getIdentifier(name, "id", packageName);
    }

    private Drawable drawable(String name, int color) {
        int id = getDrawableId(name);
        if (id != 0) {
            return resources.getDrawable(id);
        }
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(color);
        shape.setSize(48, 48);
        return shape;
    }

    /** A button's art with a darker pressed state. */
    private StateListDrawable button(String name, int color) {
        Drawable normal = drawable(name, color);
        if (normal instanceof StateListDrawable) {
            return (StateListDrawable) normal;
        }
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[] {android.R.attr.state_pressed}, drawable(name, color & 0xff7f7f7f));
        states.addState(new int[0], normal);
        return states;
    }

    public StateListDrawable getPlayDrawable() {
        return button("cyberplayer_play", 0xcc3f8ef0);
    }

    public StateListDrawable getPauseDrawable() {
        return button("cyberplayer_pause", 0xccf0a03f);
    }

    public StateListDrawable getResolutionDrawable() {
        return button("cyberplayer_resolution", 0xcc888888);
    }

    public Drawable getSnapshotDrawable() {
        return drawable("cyberplayer_snapshot", 0xcc44aa44);
    }

    public Drawable getSubtitleDrawable() {
        return drawable("cyberplayer_subtitle", 0xccaa44aa);
    }

    public Drawable getNextDrawable() {
        return drawable("cyberplayer_next", 0xcc4444aa);
    }

    public Drawable getPreviousDrawable() {
        return drawable("cyberplayer_prev", 0xccaa4444);
    }

    /** The seek bar's track: grey behind, blue for the played part. */
    public Drawable getProgressDrawable(ProgressBar bar) {
        Drawable background = new ColorDrawable(0xff555555);
        Drawable progress = new ClipDrawable(new ColorDrawable(0xff3f8ef0), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        LayerDrawable layers = new LayerDrawable(new Drawable[] {background, progress});
        layers.setId(0, android.R.id.background);
        layers.setId(1, android.R.id.progress);
        return layers;
    }
}
