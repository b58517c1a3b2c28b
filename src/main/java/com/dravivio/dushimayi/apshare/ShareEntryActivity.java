/*
 * Empty subclass that takes all its share-callback handling from ShareCallbackActivity unchanged.
 */
package com.dravivio.dushimayi.apshare;

import com.umeng.socialize.media.ShareCallbackActivity;

public class ShareEntryActivity extends ShareCallbackActivity {



    public ShareEntryActivity() {

    }


}
