/*
 * Shows a room's chat, oldest message at the top and newest at the bottom. onCreateView wires the
 * list and requests the latest page with OrderIndex "0", then scrolls to the end. Pull-to-refresh
 * asks for earlier history keyed by the first message's id and prepends it. isComplate blocks a
 * second refresh while a request is pending. addNewMsg appends pushed messages and either scrolls
 * to the end or shows newmsg_btn. ChatIsNetEase must be set before onCreateView, because it is
 * copied into the adapter there.
 */
package com.android.jsbcmasterapp.livehddetail.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.listener.OnHttpRequestListListener;
import com.android.jsbcmasterapp.livehddetail.adapter.ChatAdapter;
import com.android.jsbcmasterapp.model.home.CommentBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LiveChatFragment extends BaseFragment {
    public String roomId;
    public String globalId;
    private XRecyclerView livemsg_listview;
    private ChatAdapter adapter;
    private View newmsg_btn;
    private View loading_tv;
    /**
     * Copied into the adapter once, so later changes do not reach it.
     */
    public int ChatIsNetEase;
    private String OrderIndex="0";
    private int newDataSize;
    private List<CommentBean> replyList;
    /**
     * False while a history request is in flight; a refresh in that window only ends the spinner.
     */
    private boolean isComplate=true;
    LinearLayoutManager linearLayoutManager;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(Res.getLayoutID("liveinteract_layout"),container,false);
        View chat_bg=(View) getView(view, Res.getWidgetID("chat_bg"));
        livemsg_listview= (XRecyclerView) getView(view, Res.getWidgetID("livemsg_listview"));

        newmsg_btn= (View) getView(view, Res.getWidgetID("newmsg_btn"));
        loading_tv = (View) getView(view, Res.getWidgetID("loading_tv"));
        newmsg_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls to the item count, one past the last index, after 100 ms.
                resetListPosition(adapter.getItemCount(), 100);
                newmsg_btn.setVisibility(View.GONE);
            }

        });
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        livemsg_listview.setLayoutManager(linearLayoutManager);
        // Load-more is off; older history is only reached by pulling down.
        livemsg_listview.setLoadingMoreEnabled(false);
        livemsg_listview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                if(isComplate){
                    refreshMsgHistory(false);
                }else {
                    livemsg_listview.refreshComplete();
                }
            }

            @Override
            public void onLoadMore() {

            }
        });
        livemsg_listview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                // Hides the button when the first and last visible positions sum to the item
                // count. For example, 20 items with positions 8 to 12 gives 20, which hides it.
                if (firstVisiblePosition + lastVisiblePosition == linearLayoutManager.getItemCount()
                        && newmsg_btn.isShown()) {
                    newmsg_btn.setVisibility(View.GONE);
                }
            }
        });

        adapter=new ChatAdapter(getActivity());
        adapter.ChatIsNetEase=ChatIsNetEase;
        livemsg_listview.setAdapter(adapter);
        refreshMsgHistory(true);

        return view;
    }

    private void refreshMsgHistory(final boolean is) {

        // The initial load uses "0". Later loads key on the id of element 0, the topmost message
        // shown.
        if(is||(replyList==null||replyList.isEmpty())){
            OrderIndex="0";
        }else {
            OrderIndex=replyList.get(0).id;
        }
        newDataSize = 0;
        isComplate=false;
        HomBiz.getInstance().chatRecordList(getActivity(), globalId,OrderIndex,new OnHttpRequestListListener<CommentBean>() {
            @Override
            public void onResult(int resultCode, String resultInfo, ArrayList<CommentBean> result) {
                // Restored on every reply, even a null one, so a failed request cannot block later
                // refreshes.
                isComplate=true;
                livemsg_listview.refreshComplete();
                if (result != null) {
                    loading_tv.setVisibility(View.GONE);
                    if (result != null && !result.isEmpty()) {
                        // The page is reversed before it is merged, and newDataSize records how
                        // many messages came back.
                        Collections.reverse(result);
                        newDataSize = result.size();
                        if(!is){
                            // Older history goes in front of the messages already shown
                            if (replyList == null) {
                                replyList = new ArrayList<>();
                                replyList.addAll(result);
                            }else {
                                // Inserting at index 0 puts the new page above the existing
                                // messages.
                                replyList.addAll(0, result);
                            }
                        }else {
                            replyList = result;
                        }
                        // The adapter shares this list object, so later changes to replyList also
                        // change its contents.
                        adapter.list = replyList;
                        adapter.notifyDataSetChanged();

                        // The first load lands at the end. A history load lands at result.size() +
                        // 1, so 15 older messages gives position 16, near where the earlier top
                        // message now sits.
                        if(is){
                            resetListPosition(adapter.getItemCount(), 100);
                        }else {
                            resetListPosition(result.size() + 1, 100);
                        }
                        isComplate=true;
                    }
                }
            }
        });


    }
    private void resetListPosition(final int pos, int time) {
        livemsg_listview.postDelayed(new Runnable() {
            public void run() {
                // Stacking from the end keeps a short list pinned to the bottom, and the zero
                // offset puts pos at the top edge.
                linearLayoutManager.setStackFromEnd(true);
                linearLayoutManager.scrollToPositionWithOffset(pos, 0);
            }
        }, time);
    }

    /**
     * When the flag is true, the message is added and the list always scrolls to the end.
     */
    public void addNewMsg(String msgs,boolean is) {
        if(adapter!=null){
            if(is){
                adapter.addNewMsg(msgs,is);
                resetListPosition(adapter.getItemCount(), 100);
            }else {
                // The last visible position is read before adding. For example, 25 against a new
                // count of 31 gives 25 < 30, so the button shows instead of a jump.
                int start = linearLayoutManager.findLastVisibleItemPosition();
                adapter.addNewMsg(msgs,is);
                if (start < adapter.getItemCount() - 1) {
                    newmsg_btn.setVisibility(View.VISIBLE);
                } else {
                    if (newmsg_btn.isShown()) {
                        newmsg_btn.setVisibility(View.GONE);
                    }
                    resetListPosition(adapter.getItemCount(), 100);
                }
            }

        }
    }
}
