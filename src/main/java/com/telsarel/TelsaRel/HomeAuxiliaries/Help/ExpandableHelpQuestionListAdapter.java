/*
 * Feeds a list of DModel_Help items to an animated expandable list: each item becomes a group row
 * showing its question, and its child entries become answer rows. getGroupView and
 * getRealChildView build rows the same way. Each reuses the recycled convertView and keeps the
 * looked-up views in a holder stored as the view's tag. The group row swaps its arrow icon by
 * expanded state and switches layouts for the first, middle and last positions. Every lookup reads
 * lstHelp at bind time, so rows show whichever list was last passed to the constructor or setData.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries.Help;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telsarel.TelsaRel.R;

import java.util.ArrayList;

public class ExpandableHelpQuestionListAdapter extends AnimatedExpandableListAdapter {

    /**
     * Used only to resolve the up/down indicator drawables in getGroupView.
     */
    private Context mContext;
    private ArrayList<DModel_Help> lstHelp;
    private LayoutInflater inflater;
    public ExpandableHelpQuestionListAdapter(Context context,ArrayList<DModel_Help> lstHelp) {
        super();
        inflater=LayoutInflater.from(context);
        this.lstHelp=lstHelp;
        this.mContext=context;
    }

    private static class ChildHolder {
        TextView answerText;
    }

    /**
     * mainContainer and lastContainer are alternated by position in getGroupView, so a recycled
     * row must have both reset on each bind.
     */
    private static class GroupHolder {
        TextView questionText;
        ImageView indicatorImage;
        View dividerView;
        RelativeLayout mainContainer,lastContainer;
    }

    /**
     * Swaps only the reference; rows show the new list once the list view rebinds them.
     */
    public void setData(ArrayList<DModel_Help> lstHelp) {
        this.lstHelp=lstHelp;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return lstHelp.get(groupPosition).getChild().get(childPosition);
    }

    /**
     * Child ids are plain positions within the group, as group ids are below, so an id names a
     * slot rather than a particular item.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return lstHelp.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return lstHelp.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }



    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder = null;
        View view = convertView;
        // A null convertView means no recycled row exists. The row is inflated against parent
        // without attaching, since the list attaches it itself, and the holder is kept in the tag
        // for later reuse.
        if (convertView == null) {
            holder=new GroupHolder();
            view=inflater.inflate(R.layout.adptr_expendible_helpquestnlst_group, parent, false);

            holder.questionText = (TextView) view.findViewById(R.id.adptr_expendible_helpquestnlst_group_question);
            holder.indicatorImage = (ImageView) view.findViewById(R.id.adptr_expendible_helpquestnlst_group_imv_indictor);
            holder.dividerView=view.findViewById(R.id.adptr_expendible_helpquestnlst_group_view_divider);

            RelativeLayout arrowContainer = (RelativeLayout) view.findViewById(R.id.adptr_expendible_helpquestnlst_group_rl_cntnr_arrow);
            holder.mainContainer = (RelativeLayout) view.findViewById(R.id.adptr_expendible_helpquestnlst_group_rl_main_cntnr);
            holder.lastContainer = (RelativeLayout) view.findViewById(R.id.adptr_expendible_helpquestnlst_group_rl_last_cntnr);

            view.setTag(holder);
        } else {

            holder=(GroupHolder) convertView.getTag();
        }

        // Set on every bind, because a recycled row may still carry the icon of a group in the
        // opposite state.
        if (isExpanded) {
            holder.indicatorImage.setBackground(mContext.getDrawable(R.drawable.icn_up_black));
        } else {
            holder.indicatorImage.setBackground(mContext.getDrawable(R.drawable.icn_down_black));
        }
        // The last position is tested first, so a one-item list (0 equals size 1 minus 1) gets the
        // last-row layout. With four items, 0 gets the main layout without divider, 1 and 2 the
        // main layout with divider, and 3 the last layout.
        if(groupPosition == lstHelp.size()-1)
        {
            holder.mainContainer.setVisibility(View.GONE);
            holder.lastContainer.setVisibility(View.VISIBLE);
        }
        else if(groupPosition==0)
        {
            holder.mainContainer.setVisibility(View.VISIBLE);

            holder.lastContainer.setVisibility(View.GONE);
            holder.dividerView.setVisibility(View.GONE);

        }
        else
        {
            holder.mainContainer.setVisibility(View.VISIBLE);
            holder.lastContainer.setVisibility(View.GONE);
            holder.dividerView.setVisibility(View.VISIBLE);

        }
        holder.questionText.setText(lstHelp.get(groupPosition).getmQuestion());
        return view;

    }
    private void rotateGroupIndicator(int groupPosistion) {
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getRealChildView(final  int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder = null;

        View view = convertView;
        if (convertView == null) {
            holder=new ChildHolder();
            view=inflater.inflate(R.layout.adptr_expendible_helpquestnlst_child, parent, false);
            holder.answerText = (TextView) view.findViewById(R.id.adptr_expendible_helpquestnlst_child_txv_answer);
            RelativeLayout loutMain = (RelativeLayout) view.findViewById(R.id.adptr_expendible_helpquestnlst_child_rl_cntnr_1);

            view.setTag(holder);
        } else {

            holder=(ChildHolder) view.getTag();
        }

        // Text is reset on every call, whether the row was just inflated or recycled.
        holder.answerText.setText(lstHelp.get(groupPosition).getChild().get(childPosition).getmAnswer());
        return view;
    }

    /**
     * An empty child list gives zero answer rows under that group.
     */
    @Override
    public int getRealChildrenCount(int groupPosition) {
        int result = lstHelp.get(groupPosition).getChild().size();
        return result;
    }
}
