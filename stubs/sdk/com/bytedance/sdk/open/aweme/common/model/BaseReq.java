// Stand-in for the Douyin open SDK (com.bytedance.sdk.open), written from the app's calls.
package com.bytedance.sdk.open.aweme.common.model;

/**
 * A request Douyin sends to the app; the stand-in reads none from intents.
 */
public class BaseReq {
}
