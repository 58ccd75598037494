/*
 * Shows a paged list of the user's orders, filtered by an optional "orderStatus" argument, and
 * carries out the actions chosen on each order. Loading goes through DataFromServer.getMyOrderList
 * with this fragment as callback. OnDataFromServerFinish posts the reply to the handler as message
 * 1, and dispatchHandler then parses it into mListInfo, the same list the adapter draws from.
 * Cancel and accept are sent through Data2Server.updateOrderStatus, and a successful reply comes
 * back as message 102. That message is posted as an OrderOptSuccEvent, and each receiving fragment
 * uses its own status filter to decide whether to reload. onItemOpt must record the chosen order
 * and operation first, because both the dialog and message 102 read them later.
 */
package com.galrotix.order.MyAllOrder;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galrotix.Event.OrderOptSuccEvent;
import com.galrotix.bean.OrderStatusInfo;
import com.galrotix.bean.OrderStatusListInfo;
import com.galrotix.search.BaseListFragment;
import com.galrotix.util.Common;
import com.galrotix.util.Data2Server;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Fragment_order_all extends BaseListFragment implements OrderStatusAdapter.OnItemOptListener,
        Data2Server.OnRunFinishListener
{


    /**
     * Shared by reference with mAdapter, so changing this list followed by notifyDataSetChanged is
     * enough to redraw.
     */
    private List<OrderStatusInfo> mListInfo = new ArrayList<OrderStatusInfo>();
    private OrderStatusAdapter mAdapter;

    /**
     * An empty value means no status filter, and onEventMainThread then reloads after any
     * operation.
     */
    private String orderStatus = "";





    @Override
    public void getDataFromServer()
    {
        // Starts again from the first page and empties the list, so a full reload never appends to
        // stale rows.
        resetCurrentPage();
        mListInfo.clear();
        restView();

        // getArguments() must be non-null here. When the key is missing, orderStatus keeps its
        // previous value.
        if (getArguments().containsKey("orderStatus"))
        {
            orderStatus = getArguments().getString("orderStatus");
        }

        DataFromServer.getMyOrderList(getHandler(), getActivity(), orderStatus, getCurrentPage(), this);

    }

    @Override
    public void dispatchHandler(Message msg)
    {

        switch (msg.what)
        {

            case 1:

                String strRet = msg.getData().getString("ret");

                OrderStatusListInfo listRet = DataConvert.handlerJson(strRet, OrderStatusListInfo.class);

                // The first page replaces the whole list; later pages are appended below.
                if (getCurrentPage() == PageStartNo)
                    mListInfo.clear();

                // An empty first page shows the no-result text and skips the paging setup below.
                if (listRet.getListInfo().size() == 0 && getCurrentPage() == PageStartNo)
                {
                    mAdapter.notifyDataSetChanged();
                    noResult("暂无相关订单");
                    break;
                }

                // A page of fewer than 10 orders is taken as the last one. For example, 7 rows
                // hide "more" and turn off pull-up, while 10 rows keep both on.
                if (listRet.getListInfo().size() < 10)
                {
                    getRefreshLayout().hideMore(true);
                    mListView.bCanPullUp = false;
                } else
                {
                    getRefreshLayout().hideMore(false);
                    mListView.bCanPullUp = true;
                }

                mListInfo.addAll(listRet.getListInfo());
                mAdapter.notifyDataSetChanged();


                break;


            case 102:

                // orderOptEnumCurrent was stored in onItemOpt before the request, so the event
                // names the operation that just succeeded.
                EventBus.getDefault().post(new OrderOptSuccEvent(orderOptEnumCurrent));
                break;
        }

    }

    @Override
    public void onMyRefresh()
    {
        // Reuses the page counter kept by BaseListFragment; nothing is reset here.
        DataFromServer.getMyOrderList(getHandler(), getActivity(), orderStatus, getCurrentPage(), this);
    }

    @Override
    public void onMyItemClick(View v, int position)
    {

        OrderStatusInfo orderStatusInfo = mListInfo.get(position);

        Common.startOrderDetailActivity(getContext(), orderStatusInfo.getOrderId());


    }

    @Override
    public void onMyLoadMore()
    {
        DataFromServer.getMyOrderList(getHandler(), getActivity(), orderStatus, getCurrentPage(), this);
    }

    @Override
    public void netErrorReLoad()
    {

    }

    @Override
    public void initAdapter(View view)
    {

        // Passing this fragment as listener routes both row buttons to onItemOpt.
        mAdapter = new OrderStatusAdapter(mListInfo, view.getContext(), this);
        mListView.setDividerHeight(Common.dip2px(mListView.getContext(), 0));
        mListView.setAdapter(mAdapter);
        mListView.bCanPullDown = true;

    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }

    @Override
    public void onUserNeedLogout()
    {
        Common.gotoHome(view.getContext());
    }


    /**
     * A null order is ignored. Otherwise the order and operation are kept for the dialog and for
     * the success message 102.
     */
    @Override
    public void onItemOpt(OrderOptEnum orderOptEnum, OrderStatusInfo orderStatusInfo) {

        if (orderStatusInfo == null)
            return;

        orderStatusInfoCurrent = orderStatusInfo;
        orderOptEnumCurrent = orderOptEnum;

        switch (orderOptEnum)
        {
            case ORDER_OPT_CANCEL:

                // Cancel goes to the server at once, with no confirmation step.
                Data2Server.updateOrderStatus(getCommonViewOpt(), 0, getHandler(), getActivity(), orderStatusInfo.getOrderId(), orderOptEnum, this);

                break;


            case ORDER_OPT_PAY:
                // Pay, express and comment only open another screen, and no reply comes back
                // through OnRunFinish for them.
                Common.startOrderPayActivity(getActivity(), orderStatusInfo.getFinalTotalPrice(), orderStatusInfo.getOrderId());
                break;

            case ORDER_OPT_VIEW_EXPRESS_STATUS:

                Common.startExpressActivity(getContext(), orderStatusInfo.getExpressType(), orderStatusInfo.getExpressNo());

                break;

            case ORDER_OPT_ACCEPT:

                // Accept waits for the user to confirm in the dialog before calling the server.
                showNoticeDialog();

                break;

            case ORDER_OPT_COMMENT:
                Common.startOrderCommentAddActivity(getContext(), orderStatusInfo.getOrderId());
                break;

        }
    }

    /**
     * Result of updateOrderStatus. Success becomes message 102 (the success event), and failure
     * passes the error JSON under code 45.
     */
    @Override
    public void OnRunFinish(int nReqCode, String strRet)
    {
        if (DataConvert.getSucessFlag(strRet))
            Common.sendMessage(getHandler(), strRet, 102);
        else
            Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);

    }


    /**
     * Result of the list request. Success becomes message 1 for dispatchHandler, and failure
     * passes the error JSON under code 45.
     */
    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet)
    {
        if (DataConvert.getSucessFlag(strRet))
            Common.sendMessage(getHandler(), strRet, 1);
        else
            Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
    }


    private AlertDialog noticeDialog;
    private OrderStatusInfo orderStatusInfoCurrent;
    private OrderOptEnum orderOptEnumCurrent;
    /**
     * The dialog is built once and reused. It cannot be cancelled, so only its two buttons close
     * it.
     */
    private void showNoticeDialog()
    {

        if (noticeDialog == null)
        {

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

            LayoutInflater factory = LayoutInflater.from(getContext());
            View noticeView = factory.inflate(R.layout.dialog_exit_publish, null);
            builder.setView(noticeView); // 自定义dialog
            builder.setCancelable(false);

            TextView textView_tip = (TextView) noticeView.findViewById(R.id.textView_tip);
            textView_tip.setText("您确定要收货吗？");

            noticeView.findViewById(R.id.textView_cancel).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    noticeDialog.dismiss();

                }
            });

            noticeView.findViewById(R.id.textView_ok).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    noticeDialog.dismiss();

                    // Reads orderStatusInfoCurrent at click time, so the reused dialog acts on the
                    // order chosen most recently.
                    if (orderStatusInfoCurrent != null)
                        Data2Server.updateOrderStatus(getCommonViewOpt(), 0, getHandler(), getActivity(), orderStatusInfoCurrent.getOrderId(), OrderOptEnum.ORDER_OPT_ACCEPT, Fragment_order_all.this);

                }
            });

            noticeDialog = builder.create();
        }

        noticeDialog.show();

    }


    /**
     * Compares the finished operation with this list's status filter. For example, a pay reloads
     * the "unpay", "pay" and "shiped" lists, and a comment reloads only "accept".
     */
    @Subscribe
    public void onEventMainThread(OrderOptSuccEvent orderOptSuccEvent)
    {

        boolean bRefresh = false;

        if (orderStatus.isEmpty())
            bRefresh = true;
        else
            switch (orderOptSuccEvent.getOrderOptEnum())
            {
                case ORDER_OPT_CANCEL:

                    if (orderStatus.equals("unpay"))
                        bRefresh = true;

                    break;

                case ORDER_OPT_PAY:

                    if (orderStatus.equals("unpay") || orderStatus.equals("pay") || orderStatus.equals("shiped"))
                        bRefresh = true;

                    break;

                case ORDER_OPT_ACCEPT:

                    if (orderStatus.equals("shiped") || orderStatus.equals("accept"))
                        bRefresh = true;


                    break;

                case ORDER_OPT_COMMENT:

                    if (orderStatus.equals("accept"))
                        bRefresh = true;

                    break;

            }

        if (bRefresh)
        {
            // Resets to the first page, so dispatchHandler clears the list before adding the fresh
            // rows.
            resetCurrentPage();
            DataFromServer.getMyOrderList(getHandler(), getActivity(), orderStatus, getCurrentPage(), this);
        }

    }


}
