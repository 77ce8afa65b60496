/*
 * Holds a selectable label: its title, background colour, selected and unselected text colours,
 * and the review mode and work request type attached to it.
 */
package blend.androidapp.com.blend.models;

import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;

public class SelectableTextView {

    public String title;

    public int color_background;
    public int color_text_selected;
    public int color_text_unselected;
    public PublicEnums.DutyRequestReviewTypes reviewMode;
   public PublicEnums.WORK_REQUESTS_TYPES requestType;


    /**
     * Uses the one colour for the background and both text states, with review mode NONE and
     * request type OFFDUTY.
     */
    public SelectableTextView(String title, int color_text) {
        this.title = title;
        this.color_background = color_text;
        this.color_text_selected = color_text;
        this.color_text_unselected = color_text;
        this.reviewMode = PublicEnums.DutyRequestReviewTypes.NONE;
        this.requestType = PublicEnums.WORK_REQUESTS_TYPES.OFFDUTY;
    }
    public SelectableTextView(String title, int color_background,int color_text_selected,int color_text_unselected,   PublicEnums.DutyRequestReviewTypes reviewMode,PublicEnums.WORK_REQUESTS_TYPES requestType) {
        this.title = title;
        this.color_background = color_background;
        this.color_text_selected = color_text_selected;
        this.color_text_unselected = color_text_unselected;
        this.reviewMode = reviewMode;
        this.requestType = requestType;
    }
}
