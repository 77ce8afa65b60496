/*
 * Empty request body for the app endpoint; adds nothing to BaseEntry.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.App;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.BaseEntry;

public class BlendReqApp extends BaseEntry {
}
