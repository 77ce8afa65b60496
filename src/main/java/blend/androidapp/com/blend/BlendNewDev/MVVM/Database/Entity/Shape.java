package blend.androidapp.com.blend.BlendNewDev.MVVM.Database.Entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Row of the Room table "shapes" that ShapeDao reads and writes; shapes are looked up by id.
 */
@Entity(tableName = "shapes")
public class Shape {

    @PrimaryKey
    private int id;

    public Shape() {
    }

    public Shape(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
