/*
 * Supplies the pages and tab headers for a view pager from one of several fixed page sets, chosen
 * by the Tab enum. setFragmentsForSelectedTab clears and refills two parallel lists, fragments and
 * tabInfos, so that index i of each describes the same page, and getCount, getItem and
 * getPageTitle read them by position. Custom tab headers are inflated once per position into
 * holders cached in holderTabViewsMap. Each is styled from the matching TabInfo when first built
 * and again by the selected and unselected callbacks. getItemPosition returns POSITION_NONE, so
 * after a set switch and notifyDataSetChanged the pager rebuilds every page instead of keeping the
 * old fragments.
 */
package blend.androidapp.com.blend.BlendNewDev.FragmentAdapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import blend.androidapp.com.blend.BlendNewDev.Common.AppUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.Fragments.AccountSetupCheckList.FragmentAccountSetupCheckList;
import blend.androidapp.com.blend.BlendNewDev.Fragments.Annualleave.FragmentAnnualLeave;
import blend.androidapp.com.blend.BlendNewDev.Fragments.Annualleave.FragmentDayOff;
import blend.androidapp.com.blend.BlendNewDev.Fragments.BaseFragment;
import blend.androidapp.com.blend.BlendNewDev.Fragments.Calendar.FragmentCalendar1;
import blend.androidapp.com.blend.BlendNewDev.Fragments.CometChat.FragmentConversations;
import blend.androidapp.com.blend.BlendNewDev.Fragments.Intro.FragmentIntro;
import blend.androidapp.com.blend.BlendNewDev.Fragments.SampleTab.Fragment0Tab0;
import blend.androidapp.com.blend.BlendNewDev.Fragments.SampleTab.Fragment1Tab0;
import blend.androidapp.com.blend.R;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class FragmentPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Tab header holders keyed by tab position, created lazily by getTabViewHolder and dropped
     * whenever a new page set is loaded, since positions then refer to different tabs.
     */
    private LinkedHashMap<Integer, BaseViewHolder> holderTabViewsMap;
    private List<TabInfo> tabInfos;
    /**
     * Pages in pager order, kept the same length as tabInfos because getPageTitle and the header
     * styling index tabInfos with the same positions.
     */
    public List<BaseFragment> fragments;
    private Context context;

    private Tab selectedTab;

    /**
     * Styling passes taken by setCustomTabViewOnState: INITIAL when a header is first built,
     * SELECTED and UNSELECTED from the tab listener callbacks.
     */
    public static final int TAB_STATE_INITIAL = 0;
    public static final int TAB_STATE_SELECTED = 1;
    public static final int TAB_STATE_UNSELECTED = 2;

    /**
     * The lists and map are created before the first page set is loaded, because
     * setFragmentsForSelectedTab clears them first and would fail on null.
     */
    public FragmentPagerAdapter(FragmentManager fm, Context context, Tab tab) {
        super(fm);
        this.context = context;
        fragments = new ArrayList<>();
        tabInfos = new ArrayList<>();
        holderTabViewsMap = new LinkedHashMap<Integer, BaseViewHolder>();
        setFragmentsForSelectedTab(tab);
    }

    /**
     * Replaces the page set, clearing pages, headers and cached header holders together so that no
     * entry from the previous set survives. The pager only sees the new lists after
     * notifyDataSetChanged, which this method doesn't call. Every enum constant has a case, so
     * each call leaves both lists at the same nonzero size. A null tab throws at toString after
     * the lists are already cleared.
     */
    public void setFragmentsForSelectedTab(Tab tab) {
        this.selectedTab = tab;
        this.fragments.clear();
        this.tabInfos.clear();
        this.holderTabViewsMap.clear();

        // Round-trips the constant through its name, which gives back the same constant because
        // Tab doesn't override toString.
        switch (Tab.valueOf(selectedTab.toString())) {

            // Two pages. Each title is looked up through AppUtils by resource key with an English
            // fallback, and the same lookup labels the matching header.
            case Tab0: {
                fragments.add(Fragment0Tab0.newInstance(1, AppUtils.getStringResourceByKey(context, "team_news", "Team News")));
                fragments.add(Fragment1Tab0.newInstance(2, AppUtils.getStringResourceByKey(context, "videos", "Video")));
                tabInfos.add(new TabInfo(AppUtils.getStringResourceByKey(context, "team_news", "Team News"), ""));
                tabInfos.add(new TabInfo(AppUtils.getStringResourceByKey(context, "videos", "Video"), ""));
                break;
            }
            case TabIntro: {
                String name = "Page";

                // Six intro pages with positions 0 to 5 and names "Page0" to "Page5"; their
                // headers get empty text.
                for (int i = 0; i < 6; ++i) {
                    fragments.add(FragmentIntro.newInstance(i, name + i));
                    tabInfos.add(new TabInfo("", ""));
                }

                break;
            }
            case TabDayOffAnnualLeave: {
                fragments.add(FragmentDayOff.newInstance(1, AppUtils.getStringResourceByKey(context, "annual_leave_tab1", "Day Off")));
                fragments.add(FragmentAnnualLeave.newInstance(2, AppUtils.getStringResourceByKey(context, "annual_leave_tab2", "Annual Leave")));
                tabInfos.add(new TabInfo(AppUtils.getStringResourceByKey(context, "annual_leave_tab1", "Day Off"), ""));
                tabInfos.add(new TabInfo(AppUtils.getStringResourceByKey(context, "annual_leave_tab2", "Annual Leave"), ""));
                break;
            }
            case TabDayOff: {
                fragments.add(FragmentDayOff.newInstance(1, AppUtils.getStringResourceByKey(context, "annual_leave_day_off", "Day Off")));
                tabInfos.add(new TabInfo(AppUtils.getStringResourceByKey(context, "annual_leave_day_off", "Day Off"), ""));
                break;
            }
            case TabAnnualLeave: {
                fragments.add(FragmentAnnualLeave.newInstance(2, AppUtils.getStringResourceByKey(context, "annual_leave_annual_leave", "Annual Leave")));
                tabInfos.add(new TabInfo(AppUtils.getStringResourceByKey(context, "annual_leave_annual_leave", "Annual Leave"), ""));
                break;
            }
            // Seven day pages numbered 1 to 7. The headers use the four-argument TabInfo, whose
            // flags drive the calendar header style: enabled shows the dot image and today inverts
            // the colors. So only Tuesday is drawn as today, and only Tuesday, Thursday and
            // Saturday show the dot.
            case TabCalendar: {
                fragments.add(FragmentCalendar1.newInstance(1, "Monday"));
                fragments.add(FragmentCalendar1.newInstance(2, "Tuesday"));
                fragments.add(FragmentCalendar1.newInstance(3, "Wednesday"));
                fragments.add(FragmentCalendar1.newInstance(4, "Thursday"));
                fragments.add(FragmentCalendar1.newInstance(5, "Friday"));
                fragments.add(FragmentCalendar1.newInstance(6, "Saturday"));
                fragments.add(FragmentCalendar1.newInstance(7, "Sunday"));
                tabInfos.add(new TabInfo("Mon", "7", false, false));
                tabInfos.add(new TabInfo("Tue", "8", true, true));
                tabInfos.add(new TabInfo("Wed", "9", false, false));
                tabInfos.add(new TabInfo("Thu", "10", true, false));
                tabInfos.add(new TabInfo("Fri", "11", false, false));
                tabInfos.add(new TabInfo("Sat", "12", true, false));
                tabInfos.add(new TabInfo("Sun", "13", false, false));
                break;
            }
            case TabCometChat: {
                fragments.add(FragmentConversations.newInstance(1, AppUtils.getStringResourceByKey(context, "cometchat_conversations", "Conversations")));
                tabInfos.add(new TabInfo(AppUtils.getStringResourceByKey(context, "cometchat_conversations", "Conversations"), ""));
                break;
            }
            // Each account setup step gets its own page count (2, 2 and 3 pages), with positions
            // from 0, all tagged with that step's id from PublicEnums and given empty headers.
            case TabStepInviteTeamMembers: {
                for (int i = 0; i < 2; i++) {
                    fragments.add(FragmentAccountSetupCheckList.newInstance(i, PublicEnums.AccountSetupStepType.StepInviteTeamMembers.getId(), "Page" + i));
                    tabInfos.add(new TabInfo("", ""));
                }
                break;
            }
            case TabStepScheduleTemplate: {
                for (int i = 0; i < 2; i++) {
                    fragments.add(FragmentAccountSetupCheckList.newInstance(i, PublicEnums.AccountSetupStepType.StepScheduleTemplate.getId(), "Page" + i));
                    tabInfos.add(new TabInfo("", ""));
                }
                break;
            }
            case TabStepCreatePublishSchedule: {
                for (int i = 0; i < 3; i++) {
                    fragments.add(FragmentAccountSetupCheckList.newInstance(i, PublicEnums.AccountSetupStepType.StepCreatePublishSchedule.getId(), "Page" + i));
                    tabInfos.add(new TabInfo("", ""));
                }
                break;
            }
        }

    }

    /**
     * Selects which page set setFragmentsForSelectedTab loads.
     */
    public enum Tab {
        TabCometChat,
        TabDayOffAnnualLeave,
        TabDayOff,
        TabAnnualLeave,
        Tab0,
        TabCalendar,
        TabIntro,
        TabStepInviteTeamMembers,
        TabStepScheduleTemplate,
        TabStepCreatePublishSchedule
    }

    public List<BaseFragment> getFragments() {
        return fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabInfos.get(position).getTabTitle();
    }

    /**
     * Runs the normal commit of pending fragment transactions. A NullPointerException from it is
     * caught and only printed to standard output so the pager keeps running; any other exception
     * still propagates.
     */
    @Override
    public void finishUpdate(ViewGroup container) {
        try {
            super.finishUpdate(container);
        } catch (NullPointerException nullPointerException) {
            System.out.println("Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
        }
    }

    /**
     * Header data for one page: title and description text, selected and unselected image ids for
     * the icon-style header, and the enabled and today flags for the calendar-style header. Each
     * constructor fills only its own fields, so the rest keep Java defaults: image ids 0 and both
     * flags false.
     */
    public class TabInfo {
        private String tabTitle;
        private String tabDesc;

        private int tabSelectedImageResId;
        private int tabUnSelectedImageResId;

        private boolean tabEnabled;
        private boolean tabToday;

        public TabInfo(String Title, String Desc, boolean enabled, boolean today) {
            tabTitle = Title;
            tabDesc = Desc;
            tabEnabled = enabled;
            tabToday = today;
        }

        public TabInfo(String Title, String Desc) {
            tabTitle = Title;
            tabDesc = Desc;
        }

        public TabInfo(String Title, String Desc, int tabSelectedImageResId, int tabUnSelectedImageResId) {
            tabTitle = Title;
            tabDesc = Desc;
            this.tabSelectedImageResId = tabSelectedImageResId;
            this.tabUnSelectedImageResId = tabUnSelectedImageResId;
        }

        public int getTabSelectedImageResId() {
            return tabSelectedImageResId;
        }

        public void setTabSelectedImageResId(int tabSelectedImageResId) {
            this.tabSelectedImageResId = tabSelectedImageResId;
        }

        public int getTabUnSelectedImageResId() {
            return tabUnSelectedImageResId;
        }

        public void setTabUnSelectedImageResId(int tabUnSelectedImageResId) {
            this.tabUnSelectedImageResId = tabUnSelectedImageResId;
        }

        public void setTabDesc(String tabDesc) {
            this.tabDesc=tabDesc;
        }

        public String getTabDesc() {
            return this.tabDesc;
        }

        public void setTabTitle(String tabTitle) {
            this.tabTitle=tabTitle;
        }

        public String getTabTitle() {
            return this.tabTitle;
        }

        public void setTabEnabled(boolean tabEnabled) {
            this.tabEnabled=tabEnabled;
        }

        public boolean isTabEnabled() {
            return this.tabEnabled;
        }

        public boolean isTabToday() {
            return tabToday;
        }

        public void setTabToday(boolean tabToday) {
            this.tabToday = tabToday;
        }
    }

    /**
     * Cached header view; the subclasses add references to its child views so restyling doesn't
     * search the layout again.
     */
    private class BaseViewHolder {
        public View view;
    }

    /**
     * Holder for R.layout.custom_view1_tab: one label and one icon.
     */
    private class CustomViewTab1 extends BaseViewHolder {
        public TextView tv;
        public ImageView img;

        public CustomViewTab1(View v) {
            this.view = v;
            this.tv = v.findViewById(R.id.textView);
            this.img = v.findViewById(R.id.imgView);
        }
    }

    /**
     * Holder for R.layout.custom_view2_tab: title, description and an image used as a colored dot.
     */
    private class CustomViewTab2 extends BaseViewHolder {
        public TextView tvTitle;
        public TextView tvDesc;
        public ImageView img;

        public CustomViewTab2(View v) {
            this.view = v;
            this.tvTitle = v.findViewById(R.id.titleTextView);
            this.tvDesc = v.findViewById(R.id.descTextView);
            this.img = v.findViewById(R.id.imgView);
        }
    }


    /**
     * Returns the cached holder for tabPosition, inflating one only when the map has no entry or a
     * null entry. The cache is keyed by position alone, so once a holder exists a different
     * tabPageId is ignored. Only the two custom tab layouts produce a holder; any other id stores
     * and returns null, and the next call inflates again.
     */
    private BaseViewHolder getTabViewHolder(int tabPosition, int tabPageId) {
        if (holderTabViewsMap == null) {
            holderTabViewsMap = new LinkedHashMap<Integer, BaseViewHolder>();
        }
        if (!holderTabViewsMap.containsKey(tabPosition) || holderTabViewsMap.get(tabPosition) == null) {
            BaseViewHolder vh = null;
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated without a parent; the tab layout attaches it once the caller sets it as a
            // tab's custom view.
            View tabView = inflater.inflate(tabPageId, null);
            if (tabPageId == R.layout.custom_view1_tab) {
                vh = new CustomViewTab1(tabView);
            } else if (tabPageId == R.layout.custom_view2_tab) {
                vh = new CustomViewTab2(tabView);
            }
            holderTabViewsMap.put(tabPosition, vh);
            return vh;
        } else {
            return holderTabViewsMap.get(tabPosition);
        }
    }

    /**
     * Applies one styling pass to the header at tabPosition and does nothing if the holder or tab
     * layout is null. For the icon header, INITIAL sets the title and unselected icon, SELECTED
     * makes the text white with the selected icon, and UNSELECTED makes it black with the
     * unselected icon. For the calendar header every pass applies the same style from the TabInfo
     * flags, so selection doesn't change it. Tuesday (today) gets white text, a white dot and a
     * dark green cell; Monday gets black text, a hidden dark green dot and a light grey cell.
     */
    private void setCustomTabViewOnState(TabLayout tabLayout, int tabPosition, BaseViewHolder vh, int state) {
        if (vh != null && tabLayout != null) {
            // The tab's cell is taken from the tab layout's first child at the same index rather
            // than from the holder, and only the calendar branches color it.
            View tabView = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(tabPosition);
            switch (state) {
                case TAB_STATE_INITIAL: {
                    if (vh instanceof CustomViewTab1) {
                        CustomViewTab1 vh1 = (CustomViewTab1) vh;
                        vh1.tv.setText(tabInfos.get(tabPosition).getTabTitle());
                        vh1.img.setImageResource(tabInfos.get(tabPosition).getTabUnSelectedImageResId());
                    } else if (vh instanceof CustomViewTab2) {
                        CustomViewTab2 vh2 = (CustomViewTab2) vh;
                        vh2.tvTitle.setText(tabInfos.get(tabPosition).getTabTitle());
                        vh2.tvDesc.setText(tabInfos.get(tabPosition).getTabDesc());
                        vh2.img.setVisibility(tabInfos.get(tabPosition).isTabEnabled() ? View.VISIBLE : View.INVISIBLE);
                        vh2.tvTitle.setTextColor(tabInfos.get(tabPosition).isTabToday() ? Color.WHITE : Color.BLACK);
                        vh2.tvDesc.setTextColor(tabInfos.get(tabPosition).isTabToday() ? Color.WHITE : Color.BLACK);
                        vh2.img.setImageDrawable(tabInfos.get(tabPosition).isTabToday() ? AppUtils.getCircleBackgroundDrawable(context, R.color.White) : AppUtils.getCircleBackgroundDrawable(context, R.color.colorDarkGreen));
                        tabView.setBackgroundColor(tabInfos.get(tabPosition).isTabToday() ? ContextCompat.getColor(context, R.color.colorDarkGreen) : ContextCompat.getColor(context, R.color.LightGrey));
                    }
                    break;
                }
                case TAB_STATE_SELECTED: {
                    if (vh instanceof CustomViewTab1) {
                        CustomViewTab1 vh1 = (CustomViewTab1) vh;
                        vh1.tv.setTextColor(Color.WHITE);
                        vh1.img.setImageResource(tabInfos.get(tabPosition).getTabSelectedImageResId());
                    } else if (vh instanceof CustomViewTab2) {
                        CustomViewTab2 vh2 = (CustomViewTab2) vh;
                        vh2.tvTitle.setText(tabInfos.get(tabPosition).getTabTitle());
                        vh2.tvDesc.setText(tabInfos.get(tabPosition).getTabDesc());
                        vh2.img.setVisibility(tabInfos.get(tabPosition).isTabEnabled() ? View.VISIBLE : View.INVISIBLE);
                        vh2.tvTitle.setTextColor(tabInfos.get(tabPosition).isTabToday() ? Color.WHITE : Color.BLACK);
                        vh2.tvDesc.setTextColor(tabInfos.get(tabPosition).isTabToday() ? Color.WHITE : Color.BLACK);
                        vh2.img.setImageDrawable(tabInfos.get(tabPosition).isTabToday() ? AppUtils.getCircleBackgroundDrawable(context, R.color.White) : AppUtils.getCircleBackgroundDrawable(context, R.color.colorDarkGreen));
                        tabView.setBackgroundColor(tabInfos.get(tabPosition).isTabToday() ? ContextCompat.getColor(context, R.color.colorDarkGreen) : ContextCompat.getColor(context, R.color.LightGrey));
                    }
                    break;
                }
                case TAB_STATE_UNSELECTED: {
                    if (vh instanceof CustomViewTab1) {
                        CustomViewTab1 vh1 = (CustomViewTab1) vh;
                        vh1.tv.setTextColor(Color.BLACK);
                        vh1.img.setImageResource(tabInfos.get(tabPosition).getTabUnSelectedImageResId());
                    } else if (vh instanceof CustomViewTab2) {
                        CustomViewTab2 vh2 = (CustomViewTab2) vh;
                        vh2.tvTitle.setText(tabInfos.get(tabPosition).getTabTitle());
                        vh2.tvDesc.setText(tabInfos.get(tabPosition).getTabDesc());
                        vh2.img.setVisibility(tabInfos.get(tabPosition).isTabEnabled() ? View.VISIBLE : View.INVISIBLE);
                        vh2.tvTitle.setTextColor(tabInfos.get(tabPosition).isTabToday() ? Color.WHITE : Color.BLACK);
                        vh2.tvDesc.setTextColor(tabInfos.get(tabPosition).isTabToday() ? Color.WHITE : Color.BLACK);
                        vh2.img.setImageDrawable(tabInfos.get(tabPosition).isTabToday() ? AppUtils.getCircleBackgroundDrawable(context, R.color.White) : AppUtils.getCircleBackgroundDrawable(context, R.color.colorDarkGreen));
                        tabView.setBackgroundColor(tabInfos.get(tabPosition).isTabToday() ? ContextCompat.getColor(context, R.color.colorDarkGreen) : ContextCompat.getColor(context, R.color.LightGrey));
                    }
                    break;
                }
                default:
                    break;
            }


        }
    }

    /**
     * Builds or reuses the header for tabPosition and styles it as INITIAL before returning it.
     * With the calendar layout, the tab layout must already hold a tab at this position, since the
     * styling colors that tab's cell. A tabPageId other than the two custom layouts gives a null
     * holder, and reading its view then throws.
     */
    public View getTabCustomView(TabLayout tabLayout, int tabPosition, int tabPageId) {
        BaseViewHolder vh = getTabViewHolder(tabPosition, tabPageId);
        setCustomTabViewOnState(tabLayout, tabPosition, vh, TAB_STATE_INITIAL);
        return vh.view;
    }

    /**
     * Restyles the selected tab's header only when the tab already has a custom view. The holder
     * is still looked up first, which inflates one if the position has none yet.
     */
    public void setOnTabSelectedView(TabLayout tabLayout, TabLayout.Tab tab, int tabPageId) {

        int position = tab.getPosition();
        View selected = tab.getCustomView();

        BaseViewHolder vh = getTabViewHolder(position, tabPageId);
        if (selected != null && vh != null) {
            setCustomTabViewOnState(tabLayout, position, vh, TAB_STATE_SELECTED);
        }

    }

    /**
     * Same as setOnTabSelectedView but with the UNSELECTED pass, so a header reverts when another
     * tab takes the selection.
     */
    public void setOnTabUnSelectedView(TabLayout tabLayout, TabLayout.Tab tab, int tabPageId) {

        int position = tab.getPosition();
        View unselected = tab.getCustomView();

        BaseViewHolder vh = getTabViewHolder(position, tabPageId);
        if (unselected != null && vh != null) {
            setCustomTabViewOnState(tabLayout, position, vh, TAB_STATE_UNSELECTED);
        }

    }

    /**
     * Reports every page as changed, so after notifyDataSetChanged the pager discards its current
     * fragments and asks getItem again. A page set switch needs this because the positions then
     * map to new fragments.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
