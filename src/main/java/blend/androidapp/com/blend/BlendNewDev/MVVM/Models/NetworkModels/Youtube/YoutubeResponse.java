/*
 * Declares an empty type with no fields, methods or behavior.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Youtube;

public class YoutubeResponse {
}
