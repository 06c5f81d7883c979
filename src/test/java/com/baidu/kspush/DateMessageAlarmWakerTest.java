/*
 * Feeds timed push messages to the push SDK as message-receive broadcasts. No message may be shown
 * at once. Instead, each gets an RTC_WAKEUP alarm at its displayTime, and firing that alarm's
 * PendingIntent after moving the clock delivers the message text unchanged into PushTestSupport's
 * delivered list. Two tests cover a message with and without expireDuration. The third checks that
 * a later message keeps its alarm when an earlier one arrives after it, and that both are
 * delivered in time order.
 */
package com.baidu.kspush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.baidu.kspush.pushbase.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystem;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
// The push SDK's clock (System.currentTimeMillis) follows Robolectric's, so the test can move time.
@Config(instrumentedPackages = {"com.baidu.kspush"})
public class DateMessageAlarmWakerTest {

    @Test
    public void timedMessageIsDeliveredWhenItsAlarmFires() throws Exception {
        // Message id 101 has a one-day expireDuration (86400000 ms) and no extra delay, so the
        // alarm is fired exactly at displayTime.
        assertDeliveredWhenItsAlarmFires(101, ",\"expireDuration\":86400000", Duration.ZERO);
    }

    @Test
    public void timedMessageWithoutExpireDurationIsDeliveredWhenItsAlarmFires() throws Exception {
        // Without expireDuration the message stays valid for a day; the alarm fires a moment late.
        // Its own message id: the SDK's database is process-wide and outlives a test.
        assertDeliveredWhenItsAlarmFires(102, "", Duration.ofSeconds(5));
    }

    @Test
    public void aLaterMessageStillFiresWhenAnEarlierOneArrivesAfterIt() throws Exception {
        PushTestSupport push = new PushTestSupport(RuntimeEnvironment.getApplication(), "ws://127.0.0.1:1");
        PushManager.getInstance().enableDateMessage(push.app, true);
        // Times come from Robolectric's clock, which the SDK also reads, so the expected trigger
        // times can be matched exactly.
        long now = ShadowSystem.currentTimeMillis();
        // Ids 103 and 104 differ from the other tests' ids, and both display times lie in the
        // future.
        String later = timedMessage(103, now + Duration.ofMinutes(80).toMillis());
        String earlier = timedMessage(104, now + Duration.ofMinutes(40).toMillis());
        // The message for 80 minutes from now comes first, the one for 40 minutes from now second.
        receive(push, later, 12L);
        // Each receive uses its own push id.
        receive(push, earlier, 13L);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) push.app.getSystemService(Context.ALARM_SERVICE));
        // Each alarm is found by its exact trigger time. Finding both shows that the second
        // message added an alarm and did not replace the first.
        ShadowAlarmManager.ScheduledAlarm atForty = alarmAt(alarms, now + Duration.ofMinutes(40).toMillis());
        ShadowAlarmManager.ScheduledAlarm atEighty = alarmAt(alarms, now + Duration.ofMinutes(80).toMillis());
        assertNotNull(atForty);
        assertNotNull("the later message keeps its alarm", atEighty);

        // Moves the clock 40 minutes to the earlier display time and fires that alarm by sending
        // its PendingIntent, as the alarm manager would. Only the earlier message may be out after
        // this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(40));
        atForty.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, push.delivered.size());
        assertEquals(earlier, push.delivered.get(0));

        // Another 40 minutes brings the clock to 80, and the later alarm's PendingIntent delivers
        // the second message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(40));
        atEighty.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, push.delivered.size());
        assertEquals(later, push.delivered.get(1));
    }

    // Builds the message JSON with the id in ext.m and the display time in ext.c.displayTime, the
    // field the alarm's trigger time must equal.
    private static String timedMessage(long id, long displayTime) {
        return "{\"title\":\"Meeting soon\",\"ext\":{\"m\":" + id + ",\"c\":{\"displayTime\":" + displayTime + "}}}";
    }

    /** As a message pulled over HTTP reaches the SDK. */
    private static void receive(PushTestSupport push, String message, long pushId) {
        // Each extra is keyed by the SDK's parameter names.
        push.app.sendBroadcast(new Intent("com.baidu.kspush.action.message_receive")
                .putExtra("com.baidu.kspush.param.message_type", 0)
                .putExtra("com.baidu.kspush.param.app_key", "consult")
                .putExtra("com.baidu.kspush.param.push_id", pushId)
                .putExtra("com.baidu.kspush.param.message_source", 1)
                .putExtra("com.baidu.kspush.param.message_content", message));
        // Idling lets the SDK's receiver handle the broadcast before the test looks at alarms or
        // deliveries.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Returns the first RTC_WAKEUP alarm set for exactly that time, or null if there is none.
    private static ShadowAlarmManager.ScheduledAlarm alarmAt(ShadowAlarmManager alarms, long time) {
        for (ShadowAlarmManager.ScheduledAlarm scheduled : alarms.getScheduledAlarms()) {
            if (scheduled.type == AlarmManager.RTC_WAKEUP && scheduled.triggerAtTime == time) {
                return scheduled;
            }
        }
        return null;
    }

    // Shared body of the first two tests. id keeps the message apart in the SDK's store, expire is
    // spliced into the c object, and late is how far past displayTime the clock moves before the
    // alarm fires.
    private static void assertDeliveredWhenItsAlarmFires(long id, String expire, Duration late) throws Exception {
        PushTestSupport push = new PushTestSupport(RuntimeEnvironment.getApplication(), "ws://127.0.0.1:1");
        PushManager.getInstance().enableDateMessage(push.app, true);
        long displayTime = ShadowSystem.currentTimeMillis() + Duration.ofMinutes(30).toMillis();
        String message = "{\"title\":\"Meeting soon\",\"ext\":{\"m\":" + id + ",\"c\":{\"displayTime\":" + displayTime
                + expire + "}}}";

        receive(push, message, 11L);

        assertTrue("not shown before its time", push.delivered.isEmpty());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) push.app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = null;
        // Keeps the last RTC_WAKEUP alarm in the list; alarms of other types are passed over.
        for (ShadowAlarmManager.ScheduledAlarm scheduled : alarms.getScheduledAlarms()) {
            if (scheduled.type == AlarmManager.RTC_WAKEUP) {
                alarm = scheduled;
            }
        }
        assertNotNull(alarm);
        assertEquals(displayTime, alarm.triggerAtTime);

        // The clock starts at now and displayTime is now + 30 min. With late = 5 s, the clock
        // stands at displayTime + 5 s when the alarm fires, which is still within a day.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30).plus(late));
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, push.delivered.size());
        assertEquals(message, push.delivered.get(0));
    }
}
