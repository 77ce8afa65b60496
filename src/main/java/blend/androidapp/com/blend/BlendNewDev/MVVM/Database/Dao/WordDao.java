/*
 * Room access to the word table: single insert, wipe-all, and one alphabetical query exposed
 * twice, as LiveData for lifecycle-bound observers and as a Flowable for RxJava chains.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Database.Dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Database.Entity.Word;

import io.reactivex.Flowable;

import java.util.List;

@Dao
public interface WordDao {

    /**
     * Word's primary key is the word itself, so inserting a duplicate fails under Room's default
     * conflict strategy.
     */
    @Insert
    void insertWord(Word word);

    @Query("DELETE FROM blend_word_table")
    void deleteAll();

    @Query("SELECT * from blend_word_table ORDER BY word ASC")
    LiveData<List<Word>> getAllWords();

    @Query("SELECT * from blend_word_table ORDER BY word ASC")
    Flowable<List<Word>> getAllWordsFlowable();

}
