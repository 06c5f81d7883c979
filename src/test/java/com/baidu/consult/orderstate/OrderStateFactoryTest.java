/*
 * Checks which OrderState class OrderStateController.OrderStateFactory.createState picks for each
 * stage, once for each side. stateFor builds the smallest OrderBundle the factory reads: a detail
 * with a userType and an order info with a stage. assertState checks one expected class against
 * many stages and names the failing userType and stage in the message.
 */
package com.baidu.consult.orderstate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.baidu.iknow.core.item.OrderBundle;
import com.baidu.iknow.core.model.OrderDetail;
import com.baidu.iknow.core.model.OrderDetailV2Data;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The state machine of an order: which OrderState each side sees for each stage.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderStateFactoryTest {

    private static OrderState stateFor(int userType, int stage) {
        OrderBundle bundle = new OrderBundle();
        bundle.orderDetail = new OrderDetailV2Data();
        bundle.orderDetail.userType = userType;
        bundle.orderDetail.orderInfo = new OrderDetail();
        bundle.orderDetail.orderInfo.stage = stage;
        // Null is passed as the first argument, so only the bundle decides the state here.
        return OrderStateController.OrderStateFactory.createState(null, bundle);
    }

    private static void assertState(Class<?> expected, int userType, int... stages) {
        for (int stage : stages) {
            OrderState state = stateFor(userType, stage);
            // A null state is mapped to null rather than dereferenced, so an unmapped stage fails
            // as the expected class against null instead of as a NullPointerException.
            assertEquals("userType " + userType + " stage " + stage, expected,
                    state == null ? null : state.getClass());
        }
    }

    @Test
    public void userSideStages() {
        assertState(CancelledState.class, 1, 101, 102, 103, 104, 201, 202, 203);
        assertState(OrderWaitingConfirmState.class, 1, 1001);
        assertState(OrderUnconfirmedState.class, 1, 1002);
        assertState(OrderConfirmedState.class, 1, 2001);
        assertState(OrderCommentState.class, 1, 2002);
        assertState(OrderFinishedState.class, 1, 2003, 2004, 3001);
        // Any userType other than 2 is the user's side.
        assertState(OrderConfirmedState.class, 0, 2001);
    }

    @Test
    public void expertSideStages() {
        assertState(CancelledOrderState.class, 2, 101, 102, 103, 104, 201, 202, 203);
        assertState(ExpertAcceptState.class, 2, 1001);
        assertState(WaitingPayState.class, 2, 1002);
        assertState(WaitingConnectState.class, 2, 2001);
        assertState(ExpertConfirmState.class, 2, 2002);
        assertState(ReviewedState.class, 2, 2003, 2004, 3001);
    }

    @Test
    public void unmappedStageHasNoState() {
        // Stage 0, 105 just past 104, and 3002 just past 3001 lie outside the mapped stages, so
        // none of them gets a state.
        assertNull(stateFor(1, 0));
        assertNull(stateFor(2, 105));
        assertNull(stateFor(1, 3002));
    }
}
