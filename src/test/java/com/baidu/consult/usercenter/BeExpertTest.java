/*
 * Drives the expert application under Robolectric against the Store. A signed-in user's detail and
 * one topic start BeExpertActivity, which holds two step fragments. The first test fills the first
 * step, picks an ID picture through the album picker and moves on. It then picks a cover, writes
 * an introduction in AddJieShaoActivity, submits, and checks the Store's user and topics. The
 * second test opens AddJieShaoActivity on its own and checks its length refusal and its save.
 * setUp must run before each test, because the form writes pictures through StorageManager.
 */
package com.baidu.consult.usercenter;

import static com.baidu.consult.expert.ExpertTestSupport.nextStarted;
import static com.baidu.consult.expert.ExpertTestSupport.open;
import static com.baidu.consult.expert.ExpertTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.baidu.consult.backend.Store;
import com.baidu.consult.expert.ExpertTestSupport;
import com.baidu.consult.order.OrderTestSupport;
import com.baidu.consult.usercenter.activity.AddJieShaoActivity;
import com.baidu.consult.usercenter.activity.BeExpertActivity;
import com.baidu.consult.usercenter.activity.BeExpertSuccessActivity;
import com.baidu.consult.usercenter.view.BeExpertItemView;
import com.baidu.consult.usercenter.view.EditView;
import com.baidu.iknow.core.atom.AddJieShaoActivityConfig;
import com.baidu.iknow.core.model.NewTopicBrief;
import com.baidu.iknow.core.model.UserDetail;
import com.baidu.storage.StorageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The two-step expert form (BeExpertActivity) sent with its pictures, introduction and topic, and
 * the introduction screen saving to the backend, with its too-short refusal.
 */
@RunWith(RobolectricTestRunner.class)
public class BeExpertTest {

    /**
     * Long enough to pass the introduction screen's minimum, which the second test shows refusing
     * a four-character text. It is both the text typed and the value checked on the form and in
     * the Store.
     */
    private static final String INTRO = "我是王芳，十年人力资源经验，擅长简历修改与面试辅导，帮助过上百位求职者拿到心仪的工作机会。";

    private Application app;

    @Before
    public void setUp() {
        app = ExpertTestSupport.startApp();
        // As ConsultApplication does at the start: compressed pictures are written through it.
        StorageManager.init(app);
        // Granted up front, since the shadow application grants no permissions on its own and the
        // form writes compressed pictures.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A picture file the decoder sees as width x height. */
    private File picture(String name, int width, int height) throws IOException {
        File file = new File(app.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        // A real PNG is written so the file exists and can be decoded; the .jpg name is only a
        // name.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // The shadow decoder reports its size from these hints rather than from the file's pixels,
        // so each picture's size is set here.
        ShadowBitmapFactory.provideWidthAndHeightHints(file.getAbsolutePath(), width, height);
        return file;
    }

    /** Taps the view, chooses the album in the picker dialog and returns the picture from it. */
    private void pick(BeExpertActivity form, int view, File picture) {
        form.findViewById(view).performClick();
        // The picker dialog is the latest one shown after the tap, and choosing its album entry
        // starts an activity for result.
        ShadowDialog.getLatestDialog().findViewById(R.id.albumn).performClick();
        // Runs pending main-looper work so the album start can be read next.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult album = shadowOf(form).getNextStartedActivityForResult();
        ArrayList<String> photos = new ArrayList<>();
        photos.add(picture.getAbsolutePath());
        // Returns the picture under the extra key the form reads. Robolectric matches the result
        // to the recorded request by this intent.
        shadowOf(form).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("selected_photos", photos));
    }

    @Test
    public void theFormGoesThroughItsStepsAndIsSent() throws IOException {
        final Store.User user = ExpertTestSupport.signIn("be_expert_user");
        UserDetail detail = new UserDetail();
        detail.userId = user.uid;
        detail.cityName = "北京";
        NewTopicBrief topic = new NewTopicBrief();
        topic.title = "简历修改";
        topic.content = "逐条修改你的简历";
        topic.duration = "60";
        topic.price = 19900;
        ArrayList<NewTopicBrief> topics = new ArrayList<>();
        topics.add(topic);

        BeExpertActivity.start(app, "王芳", detail, topics);
        final BeExpertActivity form = open(BeExpertActivity.class, shadowOf(app).getNextStartedActivity());
        // The views filled next live in the two step fragments, so both must be attached before
        // they are looked up.
        waitFor("the form's steps", () -> form.getSupportFragmentManager().getFragments().size() == 2);

        ((BeExpertItemView) form.findViewById(R.id.titleview)).setValue("人力资源总监");
        ((BeExpertItemView) form.findViewById(R.id.phoneview)).setValue("13900000000");
        ((BeExpertItemView) form.findViewById(R.id.idview)).setValue("110101199001011234");
        // With the three fields set but no ID picture, the first step refuses to advance and shows
        // a toast.
        form.findViewById(R.id.next).performClick();
        assertEquals("身份证照片没有上传", ShadowToast.getTextOfLatestToast());
        pick(form, R.id.id_photo_view, picture("card.jpg", 800, 600));
        form.findViewById(R.id.next).performClick();
        // Lets the step change settle before the second step's views are used.
        shadowOf(Looper.getMainLooper()).idle();

        form.findViewById(R.id.submit).performClick();
        // Submitting without a cover is refused the same way.
        assertEquals("个人封面没有上传", ShadowToast.getTextOfLatestToast());
        pick(form, R.id.coverview, picture("cover.jpg", 1080, 750));
        form.findViewById(R.id.add_jieshao).performClick();
        // The introduction screen is opened from the intent the form started, so its result
        // returns to this form.
        final AddJieShaoActivity intro = open(AddJieShaoActivity.class, nextStarted(form, AddJieShaoActivity.class));
        ((EditView) intro.findViewById(R.id.input_edt)).setContent(INTRO);
        intro.findViewById(R.id.submit_tv).performClick();
        // The introduction must reach the form's mUserDetail.brief before the final submit, or the
        // Store check on brief below would fail.
        waitFor("the introduction on the form", () -> INTRO.equals(form.mUserDetail.brief));

        form.findViewById(R.id.submit).performClick();
        // A success screen is started on submit. The Store is checked only after the send
        // completes, which the role change below marks.
        nextStarted(form, BeExpertSuccessActivity.class);
        // Role 2 is the value an expert has in these tests, so it shows that the application was
        // stored.
        waitFor("the application", () -> user.role == 2);
        assertEquals("王芳", user.realName);
        assertEquals("人力资源总监", user.title);
        assertEquals(1, user.cityId);
        assertEquals(INTRO, user.brief);
        // Both pictures reached the Store: a cover id and a non-empty ID card image.
        assertTrue(user.coverPid != null && !user.citizenCardImg.isEmpty());
        boolean topicSaved = false;
        for (Store.Topic t : OrderTestSupport.store().topics.values()) {
            // The topic passed to start must exist under this user with its title and price
            // unchanged. One matching topic among all of them is enough.
            topicSaved |= user.uid.equals(t.expertUid) && "简历修改".equals(t.title) && t.price == 19900;
        }
        assertTrue(topicSaved);
    }

    @Test
    public void theIntroductionIsSavedAndAShortOneRefused() {
        final Store.User user = ExpertTestSupport.signIn("intro_expert");
        // Only the Store user's role is set here, and the screen is opened straight from its
        // config rather than from the form.
        user.role = 2;
        final AddJieShaoActivity intro = open(AddJieShaoActivity.class,
                AddJieShaoActivityConfig.createConfig(app, "旧的介绍", 1, true).getIntent());
        EditView edit = (EditView) intro.findViewById(R.id.input_edt);
        // The config's text is the screen's starting content.
        assertEquals("旧的介绍", edit.getContent());

        intro.findViewById(R.id.submit_tv).performClick();
        // Submitting the four-character starting text is refused with a toast.
        assertEquals("内容最少30字", ShadowToast.getTextOfLatestToast());

        edit.setContent(INTRO);
        intro.findViewById(R.id.submit_tv).performClick();
        // A text of sufficient length ends up in the signed-in user's brief, and the screen
        // finishes itself.
        waitFor("the saved introduction", () -> INTRO.equals(user.brief) && intro.isFinishing());
    }
}
