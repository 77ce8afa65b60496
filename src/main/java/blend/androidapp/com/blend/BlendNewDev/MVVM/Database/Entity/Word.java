package blend.androidapp.com.blend.BlendNewDev.MVVM.Database.Entity;

import androidx.room.Entity;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.BaseEntry;

/**
 * Adds no fields, so its columns come from BaseEntry.
 */
@Entity(tableName = "blend_word_table")
public class Word extends BaseEntry {
}
