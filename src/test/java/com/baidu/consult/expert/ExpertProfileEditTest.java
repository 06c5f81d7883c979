/*
 * Covers the expert's introduction and the modify-information screen. The introduction test first
 * checks the length rule with a short text, then sends BRIEF and waits until the Store record
 * holds it. It then compares what a newly opened expert centre loads with BRIEF stripped of
 * newlines and spaces. The avatar test goes from the 我的 tab to the modify screen and chooses the
 * album in the dialog. It answers the album request with a real PNG file and checks that the crop
 * screen resolves in the manifest and shows the picture. The last test checks the rows of an
 * expert's modify screen and of the phone change its phone row opens.
 */
package com.baidu.consult.expert;

import static com.baidu.consult.expert.ExpertTestSupport.open;
import static com.baidu.consult.expert.ExpertTestSupport.waitFor;
import static com.baidu.consult.expert.ExpertTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baidu.consult.activity.IndexActivity;
import com.baidu.consult.backend.Store;
import com.baidu.consult.expert.activity.ExpertCenterActivity;
import com.baidu.consult.usercenter.R;
import com.baidu.consult.usercenter.activity.ExpertBriefManagerActivity;
import com.baidu.consult.usercenter.activity.ModifyInformationActivity;
import com.baidu.iknow.common.rich.RichEditText;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.iknow.core.atom.ExpertBriefManagerActivityConfig;
import com.baidu.iknow.core.atom.ExpertCenterActivityConfig;
import com.baidu.iknow.core.atom.IndexActivityConfig;
import com.baidu.iknow.core.atom.ModifyInformationActivityConfig;
import com.baidu.iknow.core.widget.CustomRecyclerView;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.view.UCropView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * The expert's own introduction: edited and sent from its screen, it shows in the expert centre
 * when that is opened again; one too short is refused. The modify-information screen: its rows,
 * its phone change, and the avatar picked there going to the crop screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpertProfileEditTest {

    /**
     * Long enough for the 30-character minimum; the comparison below removes newlines and spaces
     * from it.
     */
    private static final String BRIEF = "十年互联网产品经验，带过三个从零到一的产品团队，擅长用户研究与职业规划。";

    @Test
    public void anEditedIntroductionShowsAfterReopening() {
        ExpertTestSupport.startApp();
        Context context = RuntimeEnvironment.getApplication();
        final Store.User expert = ExpertTestSupport.signIn("brief_expert");
        expert.role = 2;

        ExpertBriefManagerActivity brief = open(ExpertBriefManagerActivity.class, ExpertBriefManagerActivityConfig
                .createConfig(context, AccountManager.getInstance().getUserDetail(), true).getIntent());
        RichEditText editor = (RichEditText) brief.findViewById(R.id.rich_text_editor);
        // 太短 is two characters, under the 30-character minimum named in the expected toast, so the
        // first send is refused.
        editor.setText("太短");
        brief.findViewById(R.id.title_text_btn).performClick();
        assertEquals("个人介绍不能少于30字", ShadowToast.getTextOfLatestToast());

        editor.setText(BRIEF);
        brief.findViewById(R.id.title_text_btn).performClick();
        // The send is checked on the Store record, polling until its brief contains the opening
        // words of BRIEF.
        waitFor("the introduction on the backend", () -> expert.brief != null && expert.brief.contains("十年互联网"));

        final ExpertCenterActivity centre = open(ExpertCenterActivity.class,
                ExpertCenterActivityConfig.createConfig(context).getIntent());
        // The centre loads the detail asynchronously, so getExpertDetail is polled until it is
        // non-null.
        waitFor("the expert centre", () -> centre.getExpertDetail() != null);
        // The expected value has newlines and spaces removed, so it still matches if the stored
        // brief drops them; BRIEF itself has none.
        assertEquals(BRIEF.replaceAll("\\n| ", ""), centre.getExpertDetail().brief);
    }

    /**
     * A student opens the modify-information screen from the 我的 tab's header, taps the avatar and
     * picks a picture from the album: the crop screen of the manifest starts on it.
     */
    @Test
    public void theAvatarPickedOnTheModifyInformationScreenIsCropped() throws Exception {
        Application app = ExpertTestSupport.startApp();
        // Granted before the screens open, so the flow does not depend on a runtime permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ExpertTestSupport.signIn("avatar_student");
        IndexActivity index = open(IndexActivity.class, IndexActivityConfig.createConfig(app).getIntent());
        ((ViewPager) index.findViewById(R.id.index_viewpager)).setCurrentItem(3, false);
        // Page 3 is the 我的 tab named in the test's doc; idling lets it lay out before its recycler
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView tab = ((CustomRecyclerView) index.findViewById(R.id.recycler_usercenter)).getRecycler();
        // Position 0 of the user centre list is the header, whose click starts the modify screen.
        tab.findViewHolderForAdapterPosition(0).itemView.performClick();
        ModifyInformationActivity screen = open(ModifyInformationActivity.class,
                nextStarted(index, ModifyInformationActivity.class));

        View avatar = screen.findViewById(R.id.my_avatar_default);
        assertTrue(onScreen(avatar));
        avatar.performClick();
        // The avatar click opens a dialog; its album entry starts an activity for result, which is
        // read back below to answer it.
        ShadowDialog.getLatestDialog().findViewById(R.id.albumn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult album = shadowOf(screen).getNextStartedActivityForResult();
        // A real 600 by 600 PNG is written to the cache dir, so the crop screen has a file it can
        // decode.
        File picture = new File(app.getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> photos = new ArrayList<>();
        photos.add(picture.getAbsolutePath());
        // The result answers the album request's own intent, with RESULT_OK and the file's path
        // under selected_photos.
        shadowOf(screen).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("selected_photos", photos));

        Intent crop = nextStarted(screen, UCropActivity.class);
        // resolveActivity returns null when no manifest entry matches the intent, and the
        // assertion's message reports that.
        assertNotNull("UCropActivity is not in the manifest", app.getPackageManager().resolveActivity(crop, 0));
        // The crop screen is built directly from the started intent, and the poll waits for the
        // picture's drawable.
        UCropActivity cropScreen = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        final UCropView cropView = (UCropView) cropScreen.findViewById(com.yalantis.ucrop.R.id.ucrop);
        waitFor("the picture in the crop screen", () -> cropView.getCropImageView().getDrawable() != null);
    }

    /** Whether the view is on the laid-out screen with a height. */
    private static boolean onScreen(View view) {
        // Idles the main looper first so pending layout has run; unlike shown in the other tests,
        // it skips getGlobalVisibleRect, so a clipped view that has a height still passes.
        shadowOf(Looper.getMainLooper()).idle();
        return view.isShown() && view.getHeight() > 0;
    }

    /**
     * An expert's modify-information screen shows the cover, the avatar and the fields; its phone
     * row opens the phone change over it, with its own rows.
     */
    @Test
    public void anExpertsModifyInformationScreenAndItsPhoneChangeShowTheirRows() {
        Application app = ExpertTestSupport.startApp();
        ExpertTestSupport.signIn("modify_expert").role = 2;
        // Signed out first, so that the sign-in waits for the details with the new role.
        AccountManager.getInstance().logout(false);
        ExpertTestSupport.signIn("modify_expert");
        ModifyInformationActivity screen = open(ModifyInformationActivity.class,
                ModifyInformationActivityConfig.createConfig(app).getIntent());
        for (int id : new int[]{R.id.ivPreCover, R.id.tvEditBg, R.id.my_avatar, R.id.username,
                R.id.modify_phoneview, R.id.modify_job, R.id.submit}) {
            // The resource entry name is the failure message, so a failing check names the view
            // that is hidden.
            assertTrue(app.getResources().getResourceEntryName(id), onScreen(screen.findViewById(id)));
        }

        // The phone change is read from base_content right after the click, so the click must put
        // the fragment there at once.
        screen.findViewById(R.id.modify_phoneview).performClick();
        View phoneChange = screen.getSupportFragmentManager().findFragmentById(R.id.base_content).getView();
        // submit is looked up inside the phone change's view, so this is that fragment's own
        // button, not the screen's.
        for (int id : new int[]{R.id.oldphoneview, R.id.phoneview, R.id.verifycodeview, R.id.submit}) {
            assertTrue(app.getResources().getResourceEntryName(id), onScreen(phoneChange.findViewById(id)));
        }
    }
}
