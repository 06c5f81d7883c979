/*
 * Lists an expert's works in a RecyclerView. The UserDetail arrives in the arguments under the
 * same key the intro fragment uses. onCreateView wraps each PersonalPiece in an ExpertWorkItem and
 * adds it to a RecyclerAdapter. The list is filled once, when the view is created, from the
 * UserDetail given to newInstance.
 */
package com.baidu.consult.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.common.event.EventHandler;
import com.baidu.consult.home.HomeResourceIds;
import com.baidu.consult.home.item.ExpertWorkItem;
import com.baidu.consult.common.recycler.RecyclerAdapter;
import com.baidu.iknow.core.fragment.KsPageFragment;
import com.baidu.iknow.core.model.PersonalPiece;
import com.baidu.iknow.core.model.UserDetail;
import com.baidu.iknow.core.widget.CustomRecyclerView;

public class ExpertBriefWorkFragment extends KsPageFragment {

    private CustomRecyclerView recyclerView;

    private RecyclerAdapter workAdapter;

    private UserDetail userDetail;

    public static ExpertBriefWorkFragment newInstance(UserDetail user) {
        ExpertBriefWorkFragment fragment = new ExpertBriefWorkFragment();
        Bundle bundle = new Bundle();
        // This reuses the intro fragment's key constant, so both fragments read their UserDetail
        // from the same argument name.
        bundle.putParcelable(ExpertBriefIntroFragment.INPUT_EXPERT_DETAIL, user);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            userDetail = bundle.getParcelable(ExpertBriefIntroFragment.INPUT_EXPERT_DETAIL);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(HomeResourceIds.layout.fragment_expert_brief_work, container,
                false);
        recyclerView = (CustomRecyclerView) view.findViewById(HomeResourceIds.id.recycler_view);
        workAdapter = new RecyclerAdapter(mContext);
        recyclerView.setAdapter(workAdapter);

        // If there are no arguments, userDetail stays null and the adapter is left empty instead
        // of the loop being run.
        if (userDetail != null) {
            // Pieces are added in list order, one ExpertWorkItem for each piece. Three pieces give
            // three adapter items, in the same order.
            for (PersonalPiece piece : userDetail.personalPieceList) {
                ExpertWorkItem workItem = new ExpertWorkItem();
                workItem.piece = piece;
                workAdapter.addItem(workItem);
            }
        }

        return view;
    }

    @Override
    public String getTitle() {
        return "作品介绍";
    }

    @Override
    public EventHandler getEventHandler() {
        return null;
    }

}
