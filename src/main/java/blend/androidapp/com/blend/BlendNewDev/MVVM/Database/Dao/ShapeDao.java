/*
 * Room access to the shapes table: blocking insert, update, delete and id lookup calls, plus an
 * id-ordered RxJava Flowable that Room emits again whenever the table changes.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Database.Dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Database.Entity.Shape;

import io.reactivex.Flowable;

import java.util.List;

@Dao
public interface ShapeDao {

    /**
     * Uses Room's default conflict strategy, so inserting a shape whose key already exists fails
     * instead of replacing the row.
     */
    @Insert
    void insertShape(Shape shape);

    @Insert
    void insertShapes(List<Shape> shapes);

    @Update
    void updateShape(Shape shape);

    @Delete
    void deleteShape(Shape shape);

    @Query("DELETE FROM shapes")
    void deleteAll();

    /**
     * Returns null when no row has that id.
     */
    @Query("SELECT * FROM shapes  WHERE id =:id")
    Shape getShapeByID(int id);


    @Query("SELECT * FROM shapes ORDER BY id ASC")
    Flowable<List<Shape>> getAllShapesFlowable();
}
