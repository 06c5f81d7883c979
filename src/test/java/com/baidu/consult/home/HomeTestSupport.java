/*
 * Shared helpers for the home part's screen tests. startApp must run first: it starts the core,
 * loads the app config, registers a fresh GuestInterceptor on the request router and starts the
 * test backend. failRequests then flips that interceptor into failing every answer. Tabs are shown
 * through showTab, which hands the fragment to TabHost through a static field. The remaining
 * helpers read or fill the backend's store or prod a list into loading more.
 */
package com.baidu.consult.home;

import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import com.baidu.common.event.EventHandler;
import com.baidu.common.kv.KvCache;
import com.baidu.consult.backend.Store;
import com.baidu.consult.order.OrderTestSupport;
import com.baidu.iknow.core.CoreTestSupport;
import com.baidu.iknow.core.activity.KsBaseActivity;
import com.baidu.iknow.core.model.CategoryInfo;
import com.baidu.net.NetRequest;
import com.baidu.net.NetResult;
import com.baidu.net.RequestHeaders;
import com.baidu.net.RequestInfo;
import com.baidu.net.RequestError;
import com.baidu.net.RequestInterceptor;
import com.baidu.net.RequestParams;
import com.baidu.net.RequestRouter;
import com.baidu.net.VolleyManager;
import com.baidu.iknow.core.model.SectionItem;
import com.baidu.iknow.core.widget.CustomRecyclerView;
import com.baidu.iknow.core.widget.OnMoreListener;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.iknow.yap.core.ExtraInjector;
import com.baidu.iknow.yap.core.ExtraInjectorRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

/**
 * What the home part's screen tests share: the app's start steps the screens rest on, the backend's
 * data they show, and the tabs held as the index screen holds them.
 */
public final class HomeTestSupport {

    /**
     * Set only by startApp; calling failRequests before it throws a NullPointerException.
     */
    private static GuestInterceptor guest;

    private HomeTestSupport() {
    }

    /** Holds a tab (or a tab's page) as the pagers do: the fragment showTab was given, shown. */
    public static class TabHost extends KsBaseActivity {
        /**
         * Static because Robolectric builds the activity with no arguments; showTab sets it just
         * before building, and it keeps the last tab shown.
         */
        private static Fragment tab;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout content = new FrameLayout(this);
            content.setId(android.R.id.custom);
            setContentView(content);
            // commitNow adds the fragment at once, so its view exists when setup() in showTab
            // returns.
            getSupportFragmentManager().beginTransaction().add(android.R.id.custom, tab).commitNow();
            // The index screen's pager marks the shown tab visible.
            tab.setUserVisibleHint(true);
        }

        @Override
        public EventHandler getEventHandler() {
            return null;
        }
    }

    /** Opens a TabHost holding the tab. */
    public static TabHost showTab(Fragment tab) {
        TabHost.tab = tab;
        return Robolectric.buildActivity(TabHost.class).setup().get();
    }

    /** From now on every request fails with this message, as when the server cannot be reached. */
    public static void failRequests(String message) {
        // The error code -1 and the message go into every later result; the failure lasts until
        // startApp makes a new interceptor.
        guest.failure = new RequestError(-1, message);
    }

    public static Application startApp() {
        Application app = CoreTestSupport.startApp();
        AppConfig.loadConfig(app, "CUID-HOME");
        // A new interceptor per start clears any failure set in an earlier test.
        guest = new GuestInterceptor();
        RequestRouter.register(0, guest);
        VolleyManager.init(app);
        OrderTestSupport.backend();
        return app;
    }

    /**
     * Lets the app's requests go at once, as a guest: the app's own interceptor waits for the
     * antispam token, which only the native library makes.
     */
    static class GuestInterceptor implements RequestInterceptor {
        /** When set, every answer is turned into this failure. */
        RequestError failure;

        @Override
        public void interceptCall(RequestHeaders headers, NetRequest request) {
        }

        @Override
        public void handleEvent(RequestInfo info) {
        }

        @Override
        public boolean isReady() {
            // Always ready, so no request is held back waiting for a token.
            return true;
        }

        @Override
        public <T> NetResult<T> interceptRequest(NetResult<T> result, NetRequest<T> request) {
            // Successful or not, each result is swapped for the failure while one is set; with
            // none set, the result passes unchanged.
            return failure == null ? result : NetResult.<T>failure(failure);
        }

        @Override
        public void interceptStream(RequestParams params, NetRequest request) {
        }
    }

    /** The city the lists ask for, as the city picker stores it. */
    public static void inCity(int cityId, String name) {
        // Both keys are written, id and name, so readers of either see the same city.
        KvCache.putInt("PREF_CITY_ID", cityId);
        KvCache.putString("PREF_CITY_NAME", name);
    }

    /** As BindingExtraStartup does at the app's start for this screen. */
    public static <T> void injector(Class<T> screen, ExtraInjector<T> injector) {
        ExtraInjectorRegistry.getInstance().register(screen, injector);
    }

    /** The backend's sections with their categories, as the app's section list holds them. */
    public static ArrayList<SectionItem> sections() {
        ArrayList<SectionItem> list = new ArrayList<>();
        // One SectionItem per store section, in the map's iteration order, each with its
        // categories as CategoryInfo entries.
        for (Map.Entry<String, Store.Section> e : OrderTestSupport.store().sections.entrySet()) {
            SectionItem item = new SectionItem();
            item.sectionId = e.getKey();
            item.name = e.getValue().name;
            item.categoryList = new ArrayList<>();
            for (Map.Entry<String, String> c : e.getValue().categories.entrySet()) {
                CategoryInfo info = new CategoryInfo();
                info.categoryId = c.getKey();
                info.categoryName = c.getValue();
                item.categoryList.add(info);
            }
            list.add(item);
        }
        return list;
    }

    /**
     * What scrolling to the end of a list does: asks the list's more-listener for the next page.
     */
    public static void askMore(CustomRecyclerView list) {
        try {
            // The more-listener is a private field, read by reflection; a missing field fails the
            // test with an AssertionError.
            Field field = CustomRecyclerView.class.getDeclaredField("mOnMoreListener");
            field.setAccessible(true);
            OnMoreListener listener = (OnMoreListener) field.get(list);
            int count = list.getAdapter().getItemCount();
            // Reports the last item as the last visible one: 10 rows give onMoreAsked(10, 0, 9).
            // With no listener set, this throws a NullPointerException.
            listener.onMoreAsked(count, 0, count - 1);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Adds a topic of the expert to the backend, as the topic pages would. */
    public static Store.Topic addTopic(Store.User expert, String title, String categoryId) {
        Store.Topic topic = new Store.Topic();
        topic.id = OrderTestSupport.store().nextId();
        topic.expertUid = expert.uid;
        topic.title = title;
        topic.content = title;
        topic.duration = "1小时";
        topic.price = 9900;
        topic.onSalePrice = 9900;
        topic.categoryId = categoryId;
        // The section id is the first character of the category id: "21" gives "2" and "11" gives
        // "1"; an empty category id would throw.
        topic.sectionId = categoryId.substring(0, 1);
        topic.createTime = Store.now();
        // updateTime equals createTime, as for a topic never edited.
        topic.updateTime = topic.createTime;
        // Stored directly in the backend's map, with no request made.
        OrderTestSupport.store().topics.put(topic.id, topic);
        return topic;
    }

    public static Store.User expert(String name) {
        // Returns the first user of the store with that display name, whatever their role; no
        // match fails the test.
        for (Store.User u : OrderTestSupport.store().users.values()) {
            if (name.equals(u.displayName)) {
                return u;
            }
        }
        throw new AssertionError("no expert " + name);
    }
}
