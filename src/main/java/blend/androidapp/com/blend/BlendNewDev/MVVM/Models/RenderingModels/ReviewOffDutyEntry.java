/*
 * Wraps one row of an off-duty review list, tagged by ReviewOffDutyType as an employee row or a
 * divider. The type field is public and also has accessors.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels;

public class ReviewOffDutyEntry<T> extends BaseRenderEntry<T> {

    public ReviewOffDutyType reviewOffDutyType;

    public enum ReviewOffDutyType {
        Employee,
        Divider;
    }

    /**
     * Stores the given type as is, null included, since the field has no initializer.
     */
    public ReviewOffDutyEntry(T value, Class<T> clazz, ReviewOffDutyType reviewOffDutyType) {
        super(value, clazz);

        this.reviewOffDutyType = reviewOffDutyType;
    }

    public ReviewOffDutyType getReviewOffDutyType() {
        return reviewOffDutyType;
    }

    public void setReviewOffDutyType(ReviewOffDutyType reviewOffDutyType) {
        this.reviewOffDutyType = reviewOffDutyType;
    }
}
