package blend.androidapp.com.blend.BlendNewDev.MVVM.Database.Entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.BaseEntry;

/**
 * The word is the key; the other column comes from BaseEntry.
 */
@Entity(tableName = "blend_word_table")
public class Word extends BaseEntry {
    @PrimaryKey
    @NonNull
    public String word = "";
}
