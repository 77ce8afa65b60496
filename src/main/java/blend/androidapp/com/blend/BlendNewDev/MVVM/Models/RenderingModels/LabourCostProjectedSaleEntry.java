/*
 * Wraps one row of a projected-sales list, with LabourCostProjectedSaleType choosing between a
 * weekly header, a single day's projection, the total and the labour cost target. Every entry
 * holds all of the value fields, whatever its type: a day sale, a total, a cost target, a currency
 * symbol and a weekday. Each of these sits behind its own getter and setter.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels;

import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;

public class LabourCostProjectedSaleEntry<T> extends BaseRenderingModelEntry<T> {

    private LabourCostProjectedSaleType labourCostProjectedSaleType = LabourCostProjectedSaleType.WeeklyProjectedSalesHeader;

    /**
     * Both sales figures start at 0 and are doubles, so fractional amounts are kept.
     */
    private double dayProjectedSale = 0;
    private double totalProjectedSales = 0;
    /**
     * An int, so the target holds whole numbers only; it starts at 0.
     */
    private int costTarget = 0;
    /**
     * Defaults to the euro sign, and setCurrency can replace it with any string, null included.
     */
    private String currency = "€";
    /**
     * Starts at MONDAY from PublicEnums.DAY, so an entry that never calls setDay reads as Monday.
     */
    private PublicEnums.DAY day = PublicEnums.DAY.MONDAY;

    public enum LabourCostProjectedSaleType {

        /**
         * Ids run from 1 to 4; fromId falls back to WeeklyProjectedSalesHeader for any other id,
         * for example fromId(7).
         */
        WeeklyProjectedSalesHeader(1),
        DayProjectedSales(2),
        TotalProjectedSales(3),
        LabourCostTarget(4);

        private int id;

        private LabourCostProjectedSaleType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public static LabourCostProjectedSaleType fromId(int id) {
            for (LabourCostProjectedSaleType type : values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return WeeklyProjectedSalesHeader;
        }

    }

    public LabourCostProjectedSaleEntry(T value, Class<T> clazz, LabourCostProjectedSaleType labourCostProjectedSaleType) {
        super(value, clazz);
        this.labourCostProjectedSaleType = labourCostProjectedSaleType;
    }

    public LabourCostProjectedSaleType getLabourCostProjectedSaleType() {
        return labourCostProjectedSaleType;
    }

    public void setLabourCostProjectedSaleType(LabourCostProjectedSaleType labourCostProjectedSaleType) {
        this.labourCostProjectedSaleType = labourCostProjectedSaleType;
    }

    public double getDayProjectedSale() {
        return dayProjectedSale;
    }

    public void setDayProjectedSale(double dayProjectedSale) {
        this.dayProjectedSale = dayProjectedSale;
    }

    public double getTotalProjectedSales() {
        return totalProjectedSales;
    }

    public void setTotalProjectedSales(double totalProjectedSales) {
        this.totalProjectedSales = totalProjectedSales;
    }

    public int getCostTarget() {
        return costTarget;
    }

    public void setCostTarget(int costTarget) {
        this.costTarget = costTarget;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public PublicEnums.DAY getDay() {
        return day;
    }

    public void setDay(PublicEnums.DAY day) {
        this.day = day;
    }
}
