/*
 * Drives the expert application screens under Robolectric against the backend that
 * ExpertTestSupport provides, each test signing in under its own account name. The form is opened
 * from a prefilled UserDetail through the app's own config class, and the result screen is opened
 * from its config intent. Each wait runs the main looper until the backend's answer shows up,
 * either in the store's Store.User or in the screen's title. The refusal cases write a status and
 * a reason into that user before the result screen loads, so its first load reads them.
 */
package com.baidu.consult.expert;

import static com.baidu.consult.expert.ExpertTestSupport.nextStarted;
import static com.baidu.consult.expert.ExpertTestSupport.open;
import static com.baidu.consult.expert.ExpertTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.consult.backend.Store;
import com.baidu.consult.expert.activity.ExpertApplyActivity;
import com.baidu.consult.usercenter.R;
import com.baidu.consult.usercenter.activity.BeExpertReplyActivity;
import com.baidu.consult.usercenter.activity.BeExpertSuccessActivity;
import com.baidu.iknow.core.atom.BeExpertReplyActivityConfig;
import com.baidu.iknow.core.atom.ExpertApplyActivityConfig;
import com.baidu.iknow.core.model.CategoryInfo;
import com.baidu.iknow.core.model.NewTopicBrief;
import com.baidu.iknow.core.model.UserDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * Becoming an expert: the application form's two steps send the application, the success screen
 * follows and the result screen shows it passed; a refused application shows its reason and leads
 * back to the form; a form without a name is refused before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpertApplyTest {

    /**
     * Read after startApp in setUp, so every config intent below is built against the started
     * application.
     */
    private Context context;

    @Before
    public void setUp() {
        ExpertTestSupport.startApp();
        context = RuntimeEnvironment.getApplication();
    }

    /** A filled form whose pictures were uploaded before, as a reopened application holds it. */
    private static UserDetail filledForm() {
        UserDetail detail = new UserDetail();
        detail.userType = 1;
        detail.realName = "李明";
        detail.title = "产品总监";
        detail.phone = "13800000000";
        detail.eMail = "liming@example.com";
        detail.cityId = 1;
        detail.cityName = "北京";
        detail.region = "海淀";
        detail.citizenId = "110101199001011234";
        detail.citizenCardImgId = "pid_card";
        detail.auditAvatarId = "pid_avatar";
        detail.auditAvatar = "http://127.0.0.1/file/pid_avatar";
        detail.brief = "十年互联网产品经验";
        detail.contentList = new ArrayList<>();
        // Exactly one category, with id 11; the passing test checks that this id arrives as the
        // stored user's first categoryIds entry.
        CategoryInfo category = new CategoryInfo();
        category.categoryId = "11";
        category.categoryName = "求职面试";
        detail.categoryList = new ArrayList<>();
        detail.categoryList.add(category);
        return detail;
    }

    /**
     * Opens the form as createApplyFailConfig builds it, with no topics, and returns only once the
     * fragment manager holds exactly two fragments (the form's two steps), so that clicks reach a
     * ready form.
     */
    private ExpertApplyActivity openForm(UserDetail detail) {
        final ExpertApplyActivity form = open(ExpertApplyActivity.class, ExpertApplyActivityConfig
                .createApplyFailConfig(context, detail, new ArrayList<NewTopicBrief>()).getIntent());
        // The null check covers the moment before any fragment is attached; without it the size
        // call could throw while waiting.
        waitFor("the form's steps", () -> form.getSupportFragmentManager().getFragments() != null
                && form.getSupportFragmentManager().getFragments().size() == 2);
        return form;
    }

    @Test
    public void anApplicationIsSentAndItsResultShows() {
        final Store.User user = ExpertTestSupport.signIn("apply_user");
        ExpertApplyActivity form = openForm(filledForm());

        // The first click only moves to the second step: the button label then reads the submit
        // text, checked before the second click sends the form.
        form.findViewById(R.id.expert_apply_action).performClick();
        assertEquals("提交", ((TextView) form.findViewById(R.id.expert_apply_action)).getText().toString());
        // Lets the step change finish on the main looper before the second click.
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.expert_apply_action).performClick();

        // The store's user reaches role 2 only after the backend has taken the application; the
        // name and category id checked next are the ones filledForm put in.
        waitFor("the application", () -> user.role == 2);
        assertEquals("李明", user.realName);
        assertEquals("11", user.categoryIds.get(0));
        // The success screen must be the activity the form started next, and it must open from
        // that intent.
        open(BeExpertSuccessActivity.class, nextStarted(form, BeExpertSuccessActivity.class));

        // The result screen is opened on its own from its config and loads the user's state from
        // the backend, so its title changes only after that answer arrives.
        final BeExpertReplyActivity reply = open(BeExpertReplyActivity.class,
                BeExpertReplyActivityConfig.createConfig(context).getIntent());
        waitFor("the result", () -> "提交成功".equals(
                ((TextView) reply.findViewById(R.id.customtitlebar_title)).getText().toString()));
    }

    @Test
    public void aRefusedApplicationShowsItsReasonAndLeadsBackToTheForm() {
        // Status 20 with a reason: the reason must show word for word in failed_reason.
        BeExpertReplyActivity reply = refusal("refused_user", 20, "身份证照片不清晰");
        assertEquals("身份证照片不清晰",
                ((TextView) reply.findViewById(R.id.failed_reason)).getText().toString());

        // Modify must start ExpertApplyActivity next.
        reply.findViewById(R.id.modify).performClick();
        nextStarted(reply, ExpertApplyActivity.class);
    }

    @Test
    public void aRefusalThatMayNotBeModifiedOffersNoModify() {
        // Status 30 rather than 20: the modify button must be GONE, so the screen offers no way
        // back to the form.
        BeExpertReplyActivity reply = refusal("banned_user", 30, "资料虚假");
        assertEquals(View.GONE, reply.findViewById(R.id.modify).getVisibility());
    }

    /** Opens the reply screen for a signed-in user whose application was refused with status. */
    private BeExpertReplyActivity refusal(String name, int status, String reason) {
        Store.User user = ExpertTestSupport.signIn(name);
        // Written into the store before the screen opens, so the screen's first request already
        // returns this status and reason.
        user.status = status;
        user.banReason = reason;

        final BeExpertReplyActivity reply = open(BeExpertReplyActivity.class,
                BeExpertReplyActivityConfig.createConfig(context).getIntent());
        // The refused title shows only once the backend's answer has been bound to the screen.
        waitFor("the refusal", () -> "审核失败".equals(
                ((TextView) reply.findViewById(R.id.customtitlebar_title)).getText().toString()));
        return reply;
    }

    @Test
    public void aFormWithoutNameIsRefused() {
        ExpertTestSupport.signIn("nameless_user");
        UserDetail detail = filledForm();
        // Only the name is emptied and every other field stays filled, so the toast can only come
        // from the missing name.
        detail.realName = "";
        ExpertApplyActivity form = openForm(detail);
        // A single click on the first step is enough, so the name check runs before the step
        // change.
        form.findViewById(R.id.expert_apply_action).performClick();
        assertEquals("真实姓名不能为空！", ShadowToast.getTextOfLatestToast());
    }
}
