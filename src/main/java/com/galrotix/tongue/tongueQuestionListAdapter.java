/*
 * Builds rows for a questionnaire. Each row shows a question and a set of answer views, found by
 * their content description. In the answering mode set through setData, a tap marks that answer as
 * the only choice for its question in the data, disables its view to show it is chosen, re-enables
 * the others and notifies the listener. In the other mode the rows only show the stored isSelected
 * flags and cannot be clicked. isAllAnswerSel lets the caller check that every question has a
 * choice before going on.
 */
package com.galrotix.tongue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrotix.bean.tongueAnswerInfo;
import com.galrotix.bean.tongueQuestionInfo;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

public class tongueQuestionListAdapter extends BaseAdapter {

    private OnTongueAnswerSelListener listener;

    public tongueQuestionListAdapter(Context context, OnTongueAnswerSelListener listener){
        mLayoutInflater = LayoutInflater.from(context);
        this.listener = listener;
    }
    private static class MyGridViewHolder {
        TextView tv_question;
        ArrayList<View> textViewAnswerList = new ArrayList<>();
    }

    private List<tongueQuestionInfo> mList = new ArrayList<>();
    private boolean bPreQuestion = true;

    /**
     * A null list is ignored, which keeps the previous questions and mode. Otherwise the items are
     * copied into the adapter's own list.
     */
    public void setData(boolean bPreData,List<tongueQuestionInfo> mList) {
        if (mList == null) {
            return;
        }
        bPreQuestion = bPreData;
        this.mList.clear();
        this.mList.addAll(mList);
        notifyDataSetChanged();
    }

    /**
     * True only if every question has at least one answer with isbSel set. An empty question list
     * gives true.
     */
    public boolean isAllAnswerSel(){
        boolean bAllAnswerSel = true;
        for(tongueQuestionInfo q : mList){
            boolean bSel = false;
            for(tongueAnswerInfo a : q.getAnswerList()){
                if(a.isbSel()){
                    bSel = true;
                }
            }
            if(!bSel){
                bAllAnswerSel = false;
                break;
            }
        }
        return bAllAnswerSel;
    }

    private LayoutInflater mLayoutInflater;

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public tongueQuestionInfo getItem(int i) {
        // An index past the end gives null instead of throwing. getView then returns the row
        // without binding it.
        return mList == null ? null : (i < mList.size() ? mList.get(i) : null);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, final ViewGroup parent) {
        final MyGridViewHolder viewHolder;
        if (view == null) {
            viewHolder = new MyGridViewHolder();
            view = mLayoutInflater.inflate(R.layout.tongueitem_question, parent, false);

            viewHolder.tv_question = (TextView) view.findViewById(R.id.tv_question);

            // Gathers every child whose content description contains the tag text. The search is
            // case-insensitive, and the order in which views are found sets which answer index
            // each view gets.
            view.findViewsWithText(viewHolder.textViewAnswerList, "tag_answer", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);

            for (View v : viewHolder.textViewAnswerList) {
                // Listeners are attached once per inflated row. Question and answer positions are
                // read from tags at click time because a recycled row may by then show another
                // question.
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ArrayList<View> viewArrayList = (ArrayList<View>)view.getTag(R.id.tongue_question_answer_views);//全部的答案view
                        int nPosQ = (int)view.getTag(R.id.tongue_question_q);//当前是第Q个问题
                        int nPosA = (int)view.getTag(R.id.tongue_question_a);//当前是第A个答案
                        // Enables all answer views of the row and then disables only the tapped
                        // one. A disabled view is how a chosen answer is drawn.
                        for(View v:viewArrayList){
                            v.setEnabled(true);
                        }
                        // Clears every answer's flag before setting the tapped one, so a question
                        // never has more than one selected answer in the data.
                        for(tongueAnswerInfo a : getItem(nPosQ).getAnswerList()){
                            a.setbSel(false);
                        }

                        view.setEnabled(false);
                        getItem(nPosQ).getAnswerList().get(nPosA).setbSel(true);

                        if(listener != null){
                            listener.onAnswerSel();
                        }
                    }
                });
            }

            view.setTag(viewHolder);
        } else {
            viewHolder = (MyGridViewHolder) view.getTag();
        }

        tongueQuestionInfo data = getItem(i);
        if (data == null) {
            return view;
        }

        viewHolder.tv_question.setText(data.getQuestion());

        int nIndex = 0;

        for (View v : viewHolder.textViewAnswerList) {
            // Rows with more answer views than answers leave the extra views' text as is, which may
            // still show text from an earlier bind; those views are made unclickable.
            if (nIndex >= data.getAnswerList().size()) {
                v.setClickable(false);
                continue;
            }
            ((TextView) v).setText(data.getAnswerList().get(nIndex).getAnswer());
            // Refreshed on every bind so the click handler sees this row's current question index,
            // answer index and set of answer views.
            v.setTag(R.id.tongue_question_answer_views,viewHolder.textViewAnswerList);
            v.setTag(R.id.tongue_question_q,i);
            v.setTag(R.id.tongue_question_a,nIndex);

            // The enabled state is the reverse of selection: the chosen answer is drawn disabled
            // and the others enabled.
            if(bPreQuestion){
                v.setClickable(true);
                v.setEnabled(!data.getAnswerList().get(nIndex).isbSel());
            }else{
                v.setClickable(false);
                v.setEnabled(!data.getAnswerList().get(nIndex).getIsSelected());
            }

            nIndex++;
        }

        return view;
    }

    public interface OnTongueAnswerSelListener {
        void onAnswerSel();
    }

}
