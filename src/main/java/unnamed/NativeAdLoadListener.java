/*
 * Receives native ad load results from the GDT SDK and turns each ad into a GdtNativeAd for the
 * mediation loader. For each non-null NativeUnifiedADData, it takes logo layout params and a video
 * option from the slot settings and configures a GdtNativeAd. It then fills a SparseArray of
 * numerically keyed values from the ad and delivers it through notifyNativeValue. The list sent to
 * notifyAdSuccess gets the bridge function obtained for each ad. A null or empty list, or onNoAD,
 * reports failure instead.
 */
package unnamed;

import android.content.Context;
import android.util.SparseArray;
import android.widget.FrameLayout;

import com.bytedance.msdk.adapter.gdt.GdtNativeLoader;
import com.bytedance.msdk.adapter.gdt.base.MediationAdLoaderBaseFunction;
import com.bytedance.msdk.adapter.gdt.base.config.MediationAdSlotValueSet;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedADAppMiitInfo;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class NativeAdLoadListener implements NativeADUnifiedListener {
    public final NativeLoaderContext loaderContext;

    public NativeAdLoadListener(NativeLoaderContext loaderContext) {
        this.loaderContext = loaderContext;
    }

    @Override 
    public final void onADLoaded(List list) {
        // A null or empty list skips to the failure report below. A list whose entries are all
        // null still reports success, with an empty list.
        if (list != null && list.size() > 0) {
            ArrayList arrayList = new ArrayList();
            for (NativeUnifiedADData nativeUnifiedADData : (List<NativeUnifiedADData>) list) {
                if (nativeUnifiedADData != null) {
                    Function function = this.loaderContext.loader.getGMBridge();
                    // Starts with a default VideoOption, replaced only when the slot supplies one.
                    VideoOption build = new VideoOption.Builder().build();
                    MediationAdSlotValueSet mediationAdSlotValueSet = this.loaderContext.slotValueSet;
                    FrameLayout.LayoutParams layoutParams = null;
                    if (mediationAdSlotValueSet != null) {
                        Object gdtNativeLogoParams = mediationAdSlotValueSet.getGdtNativeLogoParams();
                        // A value of the wrong type counts as absent, so the logo params stay null
                        // and the default video option is kept.
                        if (!(gdtNativeLogoParams instanceof FrameLayout.LayoutParams)) {
                            gdtNativeLogoParams = null;
                        }
                        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) gdtNativeLogoParams;
                        Object gdtVideoOption = this.loaderContext.slotValueSet.getGdtVideoOption();
                        if (!(gdtVideoOption instanceof VideoOption)) {
                            gdtVideoOption = null;
                        }
                        VideoOption videoOption = (VideoOption) gdtVideoOption;
                        if (videoOption != null) {
                            build = videoOption;
                        }
                        layoutParams = layoutParams2;
                    }
                    Reference reference = this.loaderContext.contextRef;
                    // With no reference, or a cleared one, the ad gets a null context.
                    Context context = reference == null ? null : (Context) reference.get();
                    NativeLoaderContext loadContext = this.loaderContext;
                    GdtNativeLoader loader = loadContext.loader;
                    boolean loadFlag = loadContext.loadFlag;
                    // The ad is configured by direct field writes, which all happen before any
                    // values are delivered to it.
                    GdtNativeAd nativeAd = new GdtNativeAd(loader, function);
                    nativeAd.activeFlag = false;
                    nativeAd.eventListener = new NativeAdEventListener(nativeAd);
                    nativeAd.context = context;
                    nativeAd.adData = nativeUnifiedADData;
                    nativeAd.logoParams = layoutParams;
                    nativeAd.videoOption = build;
                    nativeAd.loadFlag = loadFlag;
                    Integer three = 3;
                    Integer four = 4;
                    SparseArray<Object> values = new SparseArray<>();
                    NativeUnifiedADAppMiitInfo appMiitInfo = nativeUnifiedADData.getAppMiitInfo();
                    // App info entries are added only when the SDK returns app info.
                    if (appMiitInfo != null) {
                        values.put(8056, appMiitInfo.getAppName());
                        values.put(8057, appMiitInfo.getAuthorName());
                        values.put(8078, appMiitInfo.getPackageSizeBytes());
                        // The package size is stored twice, once as a long and once cast to int.
                        // Sizes above Integer.MAX_VALUE wrap in the int copy.
                        values.put(8047, (int) appMiitInfo.getPackageSizeBytes());
                        values.put(8079, appMiitInfo.getPermissionsUrl());
                        values.put(8080, appMiitInfo.getPrivacyAgreement());
                        values.put(8081, appMiitInfo.getVersionName());
                        // Catching Throwable means any error from this getter, not just
                        // exceptions, skips only this entry and keeps the rest.
                        try {
                            values.put(8551, appMiitInfo.getDescriptionUrl());
                        } catch (Throwable e) {
                            // optional value, skipped on failure
                        }
                    }
                    values.put(8045, nativeUnifiedADData.getTitle());
                    values.put(8046, nativeUnifiedADData.getDesc());
                    values.put(8061, nativeUnifiedADData.getCTAText());
                    values.put(8048, nativeUnifiedADData.getIconUrl());
                    values.put(8050, nativeUnifiedADData.getImgUrl());
                    values.put(8052, nativeUnifiedADData.getPictureWidth());
                    values.put(8051, nativeUnifiedADData.getPictureHeight());
                    values.put(8053, nativeUnifiedADData.getImgList());
                    values.put(8082, (double) nativeUnifiedADData.getAppScore());
                    // The title is stored a second time under another key.
                    values.put(8049, nativeUnifiedADData.getTitle());
                    try {
                        values.put(8075, nativeUnifiedADData.getExtraInfo());
                    } catch (Throwable e) {
                        // optional value, skipped on failure
                    }
                    try {
                        values.put(8564, GdtDataReader.readExtraData(nativeUnifiedADData));
                    } catch (Throwable e) {
                        // optional value, skipped on failure
                    }
                    values.put(8055, nativeUnifiedADData.isAppAd());
                    // Client bidding stores the eCPM clamped at zero, so -1 becomes 0.0.
                    // Otherwise, multi-bidding stores the eCPM level, and neither mode stores
                    // nothing.
                    if (nativeAd.isClientBidding()) {
                        values.put(8016, Math.max(nativeUnifiedADData.getECPM(), 0.0));
                    } else if (nativeAd.isMultiBidding()) {
                        values.put(8058, nativeUnifiedADData.getECPMLevel());
                    }
                    // Pattern type maps as follows: 2 to 5, 1 or 4 to 3, and 3 to 4. Any other
                    // type adds no entry.
                    if (nativeUnifiedADData.getAdPatternType() == 2) {
                        values.put(8060, 5);
                    } else if (nativeUnifiedADData.getAdPatternType() != 4 && nativeUnifiedADData.getAdPatternType() != 1) {
                        if (nativeUnifiedADData.getAdPatternType() == 3) {
                            values.put(8060, four);
                        }
                    } else {
                        values.put(8060, three);
                    }
                    // Always set: 4 for app ads, 3 otherwise.
                    if (nativeUnifiedADData.isAppAd()) {
                        values.put(8059, four);
                    } else {
                        values.put(8059, three);
                    }
                    values.put(8033, Boolean.FALSE);
                    nativeAd.notifyNativeValue(values);
                    // One bridge function is added per non-null ad, so the success list has as
                    // many entries as converted ads.
                    arrayList.add(function);
                }
            }
            this.loaderContext.loader.notifyAdSuccess(arrayList);
            return;
        }
        // Code 80001 with a fixed message marks a successful request that returned no ads.
        this.loaderContext.loader.notifyAdFailed(80001, "请求成功，但无广告可用");
    }

    @Override 
    public final void onNoAD(AdError adError) {
        MediationAdLoaderBaseFunction loader = this.loaderContext.loader;
        // A null error also maps to 80001; otherwise, the SDK's own code and message are passed
        // through.
        if (adError == null) {
            loader.notifyAdFailed(80001, "请求失败");
        } else {
            loader.notifyAdFailed(adError.getErrorCode(), adError.getErrorMsg());
        }
    }
}
