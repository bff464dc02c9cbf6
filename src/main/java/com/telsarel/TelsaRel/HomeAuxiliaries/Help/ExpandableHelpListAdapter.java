/*
 * Supplies help entries to an animated expandable list. Each DModel_Help is one group row showing
 * its question, and its Child items are the rows under that group. Row views are inflated once and
 * then reused through holder objects kept in each view's tag. The group position sets which
 * containers are shown, with fixed cases for positions 0 through 3. Taps on three image views in a
 * group row pass that view's tag string to the owning HelpFragment.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries.Help;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telsarel.TelsaRel.R;

import java.util.ArrayList;

public class ExpandableHelpListAdapter extends AnimatedExpandableListAdapter {

    /**
     * Only the reference is held, so when the caller changes the list, the rows change the next
     * time they are bound.
     */
    private ArrayList<DModel_Help> lstHelp;
    private LayoutInflater inflater;
    /**
     * Stays null when the constructor receives a Fragment that is not a HelpFragment, and then the
     * icon click handlers do nothing.
     */
    private HelpFragment helpFragment;
    private Context mContext;

    public ExpandableHelpListAdapter(Context context, Fragment fragment, ArrayList<DModel_Help> lstHelp) {
        inflater = LayoutInflater.from(context);
        this.lstHelp = lstHelp;
        if (fragment instanceof HelpFragment) {
            helpFragment = (HelpFragment) fragment;
        }
        mContext = context;
    }

    @Override
    public DModel_Help.Child getChild(int parentPosition, int childPosition) {
        // Both indices go straight into List.get, so an out-of-range position throws
        // IndexOutOfBoundsException. The same holds in getRealChildrenCount and getGroup.
        return lstHelp.get(parentPosition).getChild().get(childPosition);
    }

    @Override
    public long getChildId(int parentPosition, int childPosition) {
        // The id is just the position, so child 2 of every group has id 2.
        return childPosition;
    }

    @Override
    public int getRealChildrenCount(int parentPosition) {
        return lstHelp.get(parentPosition).getChild().size();
    }

    /**
     * A null view means there is no row to recycle, so the layout is inflated and its views are
     * cached in a ChildHolder set as the tag. Otherwise the holder is read back from the tag,
     * which skips findViewById on every bind.
     */
    @Override
    public View getRealChildView(int parentPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {

        ChildHolder holder;
        DModel_Help.Child child = getChild(parentPosition, childPosition);

        if (view == null) {
            holder = new ChildHolder();
            view = inflater.inflate(R.layout.adptr_expendible_helplst_child, viewGroup, false);
            holder.a = view.findViewById(R.id.adptr_expendible_helplst_child_txv_answer);
            holder.b = view.findViewById(R.id.adptr_expendible_helplst_child_rl_cntnr_1);
            holder.c = view.findViewById(R.id.adptr_expendible_helplst_child_rl_cntnr_2);
            view.setTag(holder);
        } else {
            holder = (ChildHolder) view.getTag();
        }

        // Children of group 1 show the second container and never get their answer text set. Each
        // branch sets both visibilities because a recycled row may still carry the other state.
        if (parentPosition == 1) {
            holder.b.setVisibility(View.GONE);
            holder.c.setVisibility(View.VISIBLE);
        } else {
            holder.b.setVisibility(View.VISIBLE);
            holder.c.setVisibility(View.GONE);
            holder.a.setText(child.getmAnswer());
        }
        return view;
    }

    @Override
    public int getGroupCount() {
        return lstHelp.size();
    }

    @Override
    public long getGroupId(int parentPosition) {
        return parentPosition;
    }

    /**
     * Reuses rows the same way as getRealChildView, but keeps a GroupHolder in the tag.
     */
    @Override
    public View getGroupView(int parentPosition, boolean b, View view, ViewGroup viewGroup) {

        DModel_Help help_item = getGroup(parentPosition);
        GroupHolder groupHolder;

        if (view == null) {
            groupHolder = new GroupHolder();
            view = inflater.inflate(R.layout.adptr_expendible_helplst_group, viewGroup, false);
            groupHolder.a = view.findViewById(R.id.adptr_expendible_helplst_group_question);
            groupHolder.b = view.findViewById(R.id.adptr_expendible_helplst_group_imv_indictor);
            groupHolder.g = view.findViewById(R.id.adptr_expendible_helplst_group_rl_cntnr_btns);
            groupHolder.h = view.findViewById(R.id.adptr_expendible_helplst_group_rl_cntnr_arrow);
            groupHolder.c = view.findViewById(R.id.adptr_expendible_helplst_group_imv_linkdin);
            groupHolder.d = view.findViewById(R.id.adptr_expendible_helplst_group_imv_insta);
            groupHolder.e = view.findViewById(R.id.adptr_expendible_helplst_group_imv_facebook);
            groupHolder.f = view.findViewById(R.id.adptr_expendible_helplst_group_view_divider);
            groupHolder.i = view.findViewById(R.id.adptr_expendible_helplst_group_rl_main_cntnr);
            groupHolder.j = view.findViewById(R.id.adptr_expendible_helplst_group_rl_last_cntnr);
            view.setTag(groupHolder);

        } else {
            groupHolder = (GroupHolder) view.getTag();
        }

        // When the group is expanded, the indicator gets the up icon, and otherwise the down icon.
        if (b) {
            groupHolder.b.setImageDrawable(mContext.getDrawable(R.drawable.icn_up_black));
        } else {
            groupHolder.b.setImageDrawable(mContext.getDrawable(R.drawable.icn_down_black));
        }

        // Position 0 keeps the indicator unrotated and hides the divider. Positions 1 and 2 rotate
        // it 270 degrees and show the divider, and 2 also swaps the arrow container for the button
        // container. Position 3 shows the last container in place of the main one and leaves g and
        // h as a recycled view had them. Positions above 3 change no rotation or visibility.
        if (parentPosition == 0) {
            groupHolder.b.setRotation(0.0f);
            groupHolder.i.setVisibility(View.VISIBLE);
            groupHolder.j.setVisibility(View.GONE);
            groupHolder.f.setVisibility(View.GONE);
            groupHolder.g.setVisibility(View.GONE);
            groupHolder.h.setVisibility(View.VISIBLE);

        } else if (parentPosition == 1) {
            groupHolder.b.setRotation(270.0f);
            groupHolder.i.setVisibility(View.VISIBLE);
            groupHolder.j.setVisibility(View.GONE);
            groupHolder.g.setVisibility(View.GONE);
            groupHolder.h.setVisibility(View.VISIBLE);
            groupHolder.f.setVisibility(View.VISIBLE);

        } else if (parentPosition == 2) {
            groupHolder.b.setRotation(270.0f);
            groupHolder.i.setVisibility(View.VISIBLE);
            groupHolder.j.setVisibility(View.GONE);
            groupHolder.g.setVisibility(View.VISIBLE);
            groupHolder.h.setVisibility(View.GONE);
            groupHolder.f.setVisibility(View.VISIBLE);

        } else if (parentPosition == 3) {
            groupHolder.b.setRotation(270.0f);
            groupHolder.i.setVisibility(View.GONE);
            groupHolder.j.setVisibility(View.VISIBLE);
            groupHolder.f.setVisibility(View.VISIBLE);
        }

        groupHolder.a.setText(help_item.getmQuestion());

        // A new listener is set on every bind and replaces the previous one on a reused view. The
        // link is read from the view's own tag at tap time, not at bind time.
        groupHolder.c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (helpFragment != null) {
                    String link = groupHolder.c.getTag().toString();
                    helpFragment.followUsLink(link);
                }
            }
        });

        groupHolder.d.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (helpFragment != null) {
                    String link = groupHolder.d.getTag().toString();
                    helpFragment.followUsLink(link);
                }
            }
        });

        groupHolder.e.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (helpFragment != null) {
                    String link = groupHolder.e.getTag().toString();
                    helpFragment.followUsLink(link);
                }
            }
        });

        return view;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    /**
     * Only swaps the list reference, and nothing here tells the list view to redraw.
     */
    public void setData(ArrayList<DModel_Help> lstDrawer) {
        this.lstHelp = lstDrawer;
    }

    @Override
    public DModel_Help getGroup(int i) {
        return lstHelp.get(i);
    }

    /**
     * Caches the group row's views so that rebinding skips lookups: one question text, four image
     * views, a divider and four containers.
     */
    private static class GroupHolder {
        TextView a;
        ImageView b, c, d, e;
        View f;
        RelativeLayout g, h, i, j;
    }

    /**
     * Caches the child row's answer text and its two alternative containers.
     */
    private static class ChildHolder {
        TextView a;
        RelativeLayout b, c;
    }
}
