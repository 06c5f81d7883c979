/*
 * Keeps an in-memory list of up to 20 viewed experts with their topics, newest first, in one
 * lazily created instance. The constructor sets up two pipelines. The first is a five-second
 * debounce over each list that addExpert pushes, which passes only the last list of a burst to
 * persist. The second is a one-time load from the CACHE_EXPERT_VIEW disk key, which merges saved
 * entries behind any added in the meantime. Entries are matched by expert userId, and every read
 * and write of the list locks the instance monitor, so the disk merge on the io thread cannot
 * interleave with callers.
 */
package com.baidu.consult.usercenter.cache;

import rx.functions.Action1;
import com.baidu.common.helper.ObjectUtils;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.iknow.core.model.ExpertIntegrate;
import com.baidu.iknow.core.model.NewTopicBrief;
import com.baidu.iknow.core.model.UserDetail;
import com.baidu.iknow.core.util.CacheUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Func1;
import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

/**
 * 最近浏览的专家
 */
public class ExpertCache {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile ExpertCache instance;

    /** 最近浏览的专家 + topic，最新的在最前面 */
    private List<ExpertIntegrate> integrates = new ArrayList();

    /**
     * Carries each list emitted by addExpert to the debounced persist subscription created in the
     * constructor.
     */
    private BehaviorSubject<List<ExpertIntegrate>> integrateSubject = BehaviorSubject.create();

    public static ExpertCache getInstance() {
        // The unlocked check skips locking once the instance exists; the second check inside the
        // lock stops two racing first callers from each building one.
        if (instance == null) {
            synchronized (ExpertCache.class) {
                if (instance == null) {
                    instance = new ExpertCache();
                }
            }
        }

        return instance;
    }

    /**
     * Runs once, inside getInstance's lock. The disk load is asynchronous, so addExpert can run
     * before the saved entries arrive.
     */
    private ExpertCache() {

        // Debounce waits until no new list has arrived for 5 seconds, so three addExpert calls
        // within 5 seconds lead to a single write of the third list. RxJava times this on its
        // computation scheduler by default, and persist then moves the write to the io scheduler.
        integrateSubject.debounce(5, TimeUnit.SECONDS).subscribe(new Action1<List<ExpertIntegrate>>() {
            @Override
            public void call(final List<ExpertIntegrate> list) {
                persist(list);
            }
        });

        // integrates is never replaced, so it never becomes null and starts as an empty list.
        // Non-null disk entries are appended after the experts already added.
        loadFromDisk().subscribe(new Action1<List<ExpertIntegrate>>() {
            @Override
            public void call(List<ExpertIntegrate> list) {
                if (list != null) {
                    // Locks the same monitor as the synchronized methods, because this callback
                    // runs on an io thread while callers may be adding experts.
                    synchronized (ExpertCache.this) {
                        for (ExpertIntegrate item : list) {
                            // Stops at the 20-entry cap. If 3 experts were added before the read
                            // finished and the disk holds 20, at most 17 disk entries are
                            // appended.
                            if (integrates.size() >= 20) {
                                break;
                            }
                            // Skips disk entries whose expert userId is already present, so the
                            // newer in-memory entry wins over its saved copy.
                            if (indexOf(item) == -1) {
                                integrates.add(item);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 添加最近浏览的专家
     */
    public synchronized void addExpert(UserDetail expert, List<NewTopicBrief> topics) {

        ExpertIntegrate integrate = new ExpertIntegrate();
        integrate.expert = expert;
        integrate.topics = topics;

        // Re-adding a known expert moves it to the front with the new topics instead of adding a
        // duplicate.
        addToFront(integrate);
        // This emits a copy, so later changes to integrates do not change the list given to
        // persist.
        integrateSubject.onNext(getListExcludingCurrentUser());
    }

    /**
     * 最新ExpertIntegrate在前面
     */
    private void addToFront(ExpertIntegrate integrate) {

        // 如果已经存在的直接删除
        int index = indexOf(integrate);
        // Example: with 20 entries and this expert at index 5, the removal leaves 19 and the
        // insert brings it back to 20. For a new expert the insert makes 21 and the trim below
        // drops the oldest.
        if (index != -1) {
            integrates.remove(index);
        }
        // 添加在前面
        integrates.add(0, integrate);

        // 最多保留20个
        if (integrates.size() > 20) {
            // Removes from the tail, where the least recently viewed entries sit.
            while (integrates.size() > 20) {
                integrates.remove(integrates.size() - 1);
            }
        }
    }

    /**
     * 返回ExpertIntegrate的index
     * @return -1不存在
     */
    public synchronized int indexOf(ExpertIntegrate integrate) {
        // Scans linearly and returns the first match on expert userId. Both the argument and every
        // stored entry must have a non-null expert, since each is dereferenced.
        for (int i = 0; i < integrates.size(); i++) {
            ExpertIntegrate item = integrates.get(i);
            if (ObjectUtils.safeEquals(integrate.expert.userId, item.expert.userId)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 得到最近浏览的列表（不含当前登录用户）
     */
    public synchronized List<ExpertIntegrate> getListExcludingCurrentUser() {

        List<ExpertIntegrate> integrateList;

        UserDetail userDetail = AccountManager.getInstance().getUserDetail();
        if (userDetail != null) {

            integrateList = new ArrayList<>();

            for (ExpertIntegrate integrate: integrates) {
                // Filters on userId at call time, so switching account changes what the next call
                // returns while the stored list stays the same.
                if (!ObjectUtils.safeEquals(integrate.expert.userId, userDetail.userId)) {
                    integrateList.add(integrate);
                }
            }
        } else {
            // This is a copy of the internal list.
            integrateList = new ArrayList<>(integrates);
        }

        return integrateList;
    }

    // / 缓存到磁盘
    public void persist(final List<ExpertIntegrate> list) {
        // Observable.just(this) only serves to move onto the io scheduler; the instance it carries
        // is unused. persist therefore returns before the write has happened.
        Observable.just(this).observeOn(Schedulers.io()).subscribe(new Action1<ExpertCache>() {
            @Override
            public void call(ExpertCache expertCache) {
                // Same key that loadFromDisk reads back. When called from the debounce, the list
                // is the copy emitted by addExpert.
                CacheUtils.writeCache("CACHE_EXPERT_VIEW", list);
            }
        });

    }

    /**
     * 从磁盘读取缓存的最近浏览专家列表
     */
    public Observable<List<ExpertIntegrate>> loadFromDisk() {

        // The TypeToken subclass keeps the element type that a plain List.class would lose to
        // erasure, so readCache receives the full List<ExpertIntegrate> type.
        final Type type  = new com.google.gson.reflect.TypeToken<List<ExpertIntegrate>>(){}.getType();

        // Nothing runs until subscribed. The read then happens on the io scheduler and emits its
        // one result; the constructor's subscriber tolerates null.
        return Observable.just(this).observeOn(Schedulers.io()).map(new Func1<ExpertCache, List<ExpertIntegrate>>() {

            @Override
            public List<ExpertIntegrate> call(ExpertCache expertCache) {
                return (List<ExpertIntegrate>) CacheUtils.readCache("CACHE_EXPERT_VIEW", type);
            }
        });
    }
}
