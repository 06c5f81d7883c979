/*
 * Checks OptionListItem's option list inside an order bundle whose detail and order info start
 * empty. Options are told apart by dateTime: adding one whose time is already present returns
 * false and leaves the list unchanged. removeOption returns the index the option held, or -1 when
 * it was not there.
 */
package com.baidu.consult.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.iknow.core.item.OrderBundle;
import com.baidu.iknow.core.model.OptionItem;
import com.baidu.iknow.core.model.OrderDetail;
import com.baidu.iknow.core.model.OrderDetailV2Data;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The expert's time and place options of an order (UserApplyState): one option per time.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionListItemTest {

    /**
     * Only dateTime is set, which is all the duplicate check compares.
     */
    private static OptionItem option(long dateTime) {
        OptionItem item = new OptionItem();
        item.dateTime = dateTime;
        return item;
    }

    private static OptionListItem emptyOrder() {
        OrderBundle bundle = new OrderBundle();
        bundle.orderDetail = new OrderDetailV2Data();
        bundle.orderDetail.orderInfo = new OrderDetail();
        return new OptionListItem(bundle);
    }

    @Test
    public void optionsAreAddedOncePerTime() {
        OptionListItem list = emptyOrder();
        OptionItem first = option(1000L);
        assertTrue(list.addOption(first));
        // A different object with the same time 1000 is refused; after adding 2000 two options
        // remain and second sits at index 1.
        assertFalse(list.addOption(option(1000L)));
        OptionItem second = option(2000L);
        assertTrue(list.addOption(second));

        assertEquals(2, list.bundle.orderDetail.orderInfo.optionList.size());
        assertEquals(1, list.indexOfOption(second));
    }

    @Test
    public void removingGivesTheFormerPositionOrMinusOne() {
        OptionListItem list = emptyOrder();
        OptionItem first = option(1000L);
        OptionItem second = option(2000L);
        list.addOption(first);
        list.addOption(second);

        // first was at 0; removing it again gives -1, and second shifts from 1 to 0.
        assertEquals(0, list.removeOption(first));
        assertEquals(-1, list.removeOption(first));
        assertEquals(0, list.indexOfOption(second));
        // On a fresh order, removing an option never added gives -1.
        assertEquals(-1, emptyOrder().removeOption(second));
    }
}
