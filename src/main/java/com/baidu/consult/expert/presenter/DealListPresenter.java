/*
 * Loads one paged list for an expert screen and feeds it to an ExpertDealListFragment. Category 0
 * pulls answered questions through MyAnswerListRequest, and any other category pulls topic orders
 * through MyTopicOrderListWithStatusRequest. refresh resets the cursor and replaces the shared
 * items list; loadMore sends the cursor saved by the last successful response and appends to the
 * same list. Each success stores the next cursor and hasMore, so loadMore only continues correctly
 * after a refresh has succeeded. Failures go to fragment.onDataError and leave cursor, hasMore and
 * items as they were.
 */
package com.baidu.consult.expert.presenter;

import com.baidu.common.helper.ObjectUtils;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.core.util2.TimeUtils;
import com.baidu.consult.expert.adapter.model.ExpertOrderItem;
import com.baidu.consult.expert.adapter.model.OrderItem;
import com.baidu.consult.expert.adapter.model.QuestionAnswerItem;
import com.baidu.consult.expert.adapter.model.QuestionAnswerUserItem;
import com.baidu.consult.expert.fragment.ExpertDealListFragment;
import com.baidu.iknow.core.api.MyAnswerListRequest;
import com.baidu.iknow.core.api.MyTopicOrderListWithStatusRequest;
import com.baidu.iknow.core.model.MyAnswerListV1Model;
import com.baidu.iknow.core.model.MyTopicOrderListWithStatusV1Model;
import com.baidu.iknow.core.model.OrderListItem;
import com.baidu.iknow.core.model.QuestionInfoBrief;
import com.baidu.net.NetResult;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class DealListPresenter {

    /**
     * Receives every result; its refreshAnswerItems is used for both answer rows and order rows.
     */
    private ExpertDealListFragment fragment;

    /**
     * Chooses which item model each row becomes, and is also sent to the server with each request.
     */
    private int role;

    /**
     * One list owned by the presenter and passed by reference to the fragment on every success, so
     * a refresh clears it in place and later pages append to it.
     */
    private List<RecyclerItem> items;

    private boolean hasMore;

    /**
     * Paging token taken from the base field of the last successful response; refresh sets it to
     * an empty string to ask for the first page.
     */
    private String cursor;

    /**
     * 0 selects the answer list; any other value selects the order list.
     */
    private int category;

    public DealListPresenter(ExpertDealListFragment fragment, int category, int role) {
        this.fragment = fragment;
        this.category = category;
        this.role = role;
        items = new ArrayList<RecyclerItem>();
    }

    public void refresh() {
        // Reset before the request is sent, so a refresh always starts from the first page even
        // after loadMore has moved the cursor on.
        cursor = "";
        hasMore = false;

        if (category == 0) {
            new MyAnswerListRequest(role, cursor, 10).prepareParams().subscribe(
                    new Action1<NetResult<MyAnswerListV1Model>>() {

                        @Override
                        public void call(NetResult<MyAnswerListV1Model> result) {
                            onAnswersRefreshed(result);
                        }

                        /**
                         * Deal with answers of question refreshed.
                         *
                         * @param result The answers that has been refreshed.
                         */
                        public void onAnswersRefreshed(NetResult<MyAnswerListV1Model> result) {
                            // On failure nothing is cleared, so the rows already shown stay.
                            if (result.isSuccess()) {
                                // Cleared only once a response has succeeded, so a refresh
                                // replaces the rows rather than duplicating them.
                                items.clear();
                                QuestionAnswerUserItem item;
                                QuestionAnswerItem qaItem;
                                // Read once per response, so every answer on this page gets the
                                // same timestamp.
                                long timestamp = TimeUtils.getElapsedRealtimeSeconds();
                                for (QuestionInfoBrief questionInfoBrief : result.data.data.questionList) {
                                    // Role 1 builds a QuestionAnswerUserItem with a stamped answer
                                    // and role 2 builds a QuestionAnswerItem; any other role adds
                                    // no row, so the list comes back empty.
                                    if (role == 1) {
                                        item = new QuestionAnswerUserItem();
                                        item.question = questionInfoBrief.questionInfo;
                                        item.user = questionInfoBrief.userInfo;
                                        item.answer = questionInfoBrief.answerInfo;
                                        // The item holds the same answerInfo object as the
                                        // response, so the stamp is written onto that shared
                                        // object.
                                        item.answer.timestamp = timestamp;
                                        items.add(item);
                                    } else if (role == 2) {
                                        qaItem = new QuestionAnswerItem();
                                        qaItem.question = questionInfoBrief.questionInfo;
                                        qaItem.answer = questionInfoBrief.answerInfo;
                                        qaItem.user = questionInfoBrief.userInfo;
                                        items.add(qaItem);
                                    }
                                }
                                fragment.refreshAnswerItems(items);

                                fragment.setRefuseReason(result.data.data.refuseReasonList);

                                // Saved after the fragment has been updated; the next loadMore
                                // continues from this token.
                                cursor = result.data.data.base;
                                hasMore = result.data.data.hasMore;
                            } else {
                                fragment.onDataError(result);
                            }
                        }
                    });
        } else {
            // The argument order differs from the answer request: cursor, page size 10, then role.
            new MyTopicOrderListWithStatusRequest(cursor, 10, role).prepareParams()
                    .subscribe(new Action1<NetResult<MyTopicOrderListWithStatusV1Model>>() {

                        @Override
                        public void call(NetResult<MyTopicOrderListWithStatusV1Model> result) {
                            onOrdersRefreshed(result);
                        }

                        public void onOrdersRefreshed(NetResult<MyTopicOrderListWithStatusV1Model> result) {
                            if (result.isSuccess()) {
                                items.clear();
                                for (OrderListItem orderListItem : result.data.data.orderList) {
                                    // In the order branch only role 1 is treated apart, as an
                                    // ExpertOrderItem; every other role, including 2, becomes an
                                    // OrderItem.
                                    if (role == 1) {
                                        ExpertOrderItem expertOrderItem = new ExpertOrderItem(orderListItem);
                                        items.add(expertOrderItem);
                                    } else {
                                        OrderItem orderItem = new OrderItem(orderListItem);
                                        items.add(orderItem);
                                    }

                                }
                                // Order pages reuse the fragment's answer method, and no refuse
                                // reasons are passed on this path.
                                fragment.refreshAnswerItems(items);

                                cursor = result.data.data.base;
                                hasMore = result.data.data.hasMore;
                            } else {
                                fragment.onDataError(result);
                            }
                        }
                    });
        }
    }

    public void loadMore() {
        if (category == 0) {
            // Sends the cursor kept from the last success; before any refresh the field has never
            // been set and is still null.
            new MyAnswerListRequest(role, cursor, 10).prepareParams().subscribe(
                    new Action1<NetResult<MyAnswerListV1Model>>() {

                        @Override
                        public void call(NetResult<MyAnswerListV1Model> result) {
                            // Despite its name, this handler appends the next page instead of
                            // replacing the list.
                            onAnswersRefreshed(result);
                        }

                        /**
                         * Deal with the next page of answers of question.
                         *
                         * @param result The answers that has been loaded.
                         */
                        public void onAnswersRefreshed(NetResult<MyAnswerListV1Model> result) {
                            if (result.isSuccess()) {
                                QuestionAnswerUserItem item;
                                QuestionAnswerItem qaItem;
                                // The list is not cleared here, so the new page goes after the
                                // rows already in items.
                                for (QuestionInfoBrief questionInfoBrief : result.data.data.questionList) {
                                    if (role == 1) {
                                        item = new QuestionAnswerUserItem();
                                        item.question = questionInfoBrief.questionInfo;
                                        item.user = questionInfoBrief.userInfo;
                                        item.answer = questionInfoBrief.answerInfo;
                                        // Unlike refresh, the time is read for each answer, so
                                        // stamps within one page can differ slightly.
                                        item.answer.timestamp = TimeUtils.getElapsedRealtimeSeconds();
                                        items.add(item);
                                    } else if (role == 2) {
                                        qaItem = new QuestionAnswerItem();
                                        qaItem.question = questionInfoBrief.questionInfo;
                                        qaItem.answer = questionInfoBrief.answerInfo;
                                        qaItem.user = questionInfoBrief.userInfo;
                                        items.add(qaItem);
                                    }
                                }

                                // On this path cursor and hasMore are updated before the fragment
                                // is told, the reverse of the refresh order.
                                cursor = result.data.data.base;
                                hasMore = result.data.data.hasMore;

                                // The fragment receives the whole accumulated list, not only the
                                // new page.
                                fragment.refreshAnswerItems(items);

                                fragment.setRefuseReason(result.data.data.refuseReasonList);
                            } else {
                                fragment.onDataError(result);
                            }
                        }
                    });
        } else {
            new MyTopicOrderListWithStatusRequest(cursor, 10, role).prepareParams()
                    .subscribe(new Action1<NetResult<MyTopicOrderListWithStatusV1Model>>() {

                        @Override
                        public void call(NetResult<MyTopicOrderListWithStatusV1Model> result) {
                            onOrdersRefreshed(result);
                        }

                        public void onOrdersRefreshed(NetResult<MyTopicOrderListWithStatusV1Model> result) {
                            if (result.isSuccess()) {
                                // Appends order rows using the same role rule as refresh.
                                for (OrderListItem orderListItem : result.data.data.orderList) {
                                    if (role == 1) {
                                        ExpertOrderItem expertOrderItem = new ExpertOrderItem(orderListItem);
                                        items.add(expertOrderItem);
                                    } else {
                                        OrderItem orderItem = new OrderItem(orderListItem);
                                        items.add(orderItem);
                                    }
                                }
                                fragment.refreshAnswerItems(items);

                                cursor = result.data.data.base;
                                hasMore = result.data.data.hasMore;
                            } else {
                                fragment.onDataError(result);
                            }
                        }
                    });
        }
    }

    /**
     * Get the index of the question in list.
     *
     * @param questionId Question id to query.
     *
     * @return Index of the question.
     */
    public int indexOfQuestion(String questionId) {
        // Linear scan by position over the current rows; for example, rows [q1, q2] and questionId
        // q2 give 1.
        for (int i = 0; i < items.size(); i++) {
            RecyclerItem msg = items.get(i);

            // Only QuestionAnswerUserItem rows (role 1 answers) are checked, so role 2 answer rows
            // and order rows always give -1.
            if (msg instanceof QuestionAnswerUserItem) {
                QuestionAnswerUserItem item = (QuestionAnswerUserItem) msg;

                if (ObjectUtils.safeEquals(item.question.questionId, questionId)) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Reflects only the last successful response; a refresh sets it to false until its data
     * arrives.
     */
    public boolean getHasMore() {
        return hasMore;
    }

    public void removeItem(int position) {
        // Removes by index from the shared list; an index outside 0 to size-1 throws
        // IndexOutOfBoundsException.
        items.remove(position);
    }

    public List<RecyclerItem> getItems() {
        // Returns the live list, not a copy, so changes the caller makes alter the presenter's
        // state.
        return items;
    }
}
