package com.evvatra.katacinta.model.helper;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.evvatra.katacinta.ApplicationFacade;
import com.evvatra.katacinta.R;
import com.evvatra.katacinta.model.domain.log.LogFactory;

public class Admob {
    // Tag que identifica la clase
    public static final String NAME = "Admob";
    
    private AdView adView;
    private InterstitialAd interstitialAd;
    private LinearLayout layoutAd;
    
    // Getters
    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }
    
    /**
     * Se muestra el banner o canvas admob
     * 
     * @param activity
     */
    public void showAdmob(Activity activity){
	try {
            // The outer check is always true. The inner test-device check is always false, so only
            // the general ad request below runs.
            if("TRUE".equals("TRUE")){
                
                // Ajustes de prueba Do Not Check In
                String adTestDevice = "YOUR_TEST_DEVICE_ID";
                if("FALSE".equals("TRUE")){
                    
                    // Solicitud de anuncios con los ajustes de prueba
                    AdRequest adRequest = new AdRequest.Builder().addTestDevice(adTestDevice).build();

                    // The AdView is created and attached only on the first call; later calls just
                    // request a new ad for the same view.
                    if(adView == null){
                        adView = new AdView (activity);

                        // Set the adView properties//
                        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
                        // SMART_BANNER sizes the banner to the screen width.
                        adView.setAdSize(AdSize.SMART_BANNER);

                        // Initiate a generic request to load to the device
                        layoutAd = (LinearLayout) activity.findViewById(R.id.layoutAdmob);
                        layoutAd.setGravity(Gravity.CENTER);

                        // Add the AdView
                        layoutAd.addView(adView);
                        adView.loadAd(adRequest);
                    }else{
                        adView.loadAd(adRequest);
                    }

                }else{

                    // Solicitud de anuncios para los dispositivos que ingresen
                    AdRequest adRequest = new AdRequest.Builder().build();

                    // Same rule as the test branch: one AdView per Admob object, bound to the
                    // activity from the first call.
                    if(adView == null){
                        adView = new AdView (activity);

                        // Set the adView properties//
                        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
                        adView.setAdSize(AdSize.SMART_BANNER);

                        // Initiate a generic request to load to the device
                        layoutAd = (LinearLayout) activity.findViewById(R.id.layoutAdmob);
                        layoutAd.setGravity(Gravity.CENTER);

                        // Add the AdView
                        layoutAd.addView(adView);
                        adView.loadAd(adRequest);
                    }else{
                        adView.loadAd(adRequest);
                    }
                }
            }
	} catch (Exception e) {
	    ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't show Admob", e));
	}
    }
    
    /**
     * Se carga el interstisial admob
     * 
     * @param activity
     */
    public void loadAdmobInterstitial(Activity activity){
	try {
            if("TRUE".equals("TRUE")){
                
                // Ajustes de prueba Do Not Check In
                String adTestDevice = "YOUR_TEST_DEVICE_ID";
                if("FALSE".equals("TRUE")){
                    
                    // Solicitud de anuncios con los ajustes de prueba
                    AdRequest adRequest = new AdRequest.Builder().addTestDevice(adTestDevice).build();

                    // The interstitial is built once per Admob object; each later call only starts
                    // a new load.
                    if(interstitialAd == null){
                        interstitialAd = new InterstitialAd (activity);
                        // Set the adView properties//
                        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
                        interstitialAd.loadAd(adRequest);
                    }else{
                        interstitialAd.loadAd(adRequest);
                    }

                }else{

                    // Solicitud de anuncios para los dispositivos que ingresen
                    AdRequest adRequest = new AdRequest.Builder().build();

                    if(interstitialAd == null){
                        interstitialAd = new InterstitialAd (activity);

                        // Set the adView properties//
                        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
                        interstitialAd.loadAd(adRequest);
                    }else{
                        interstitialAd.loadAd(adRequest);
                    }
                }
            }
	} catch (Exception e) {
	    ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't load Admob interstitial", e));
	}
    }
    
    /**
     * Se muestra el interstisial admob
     */
    public void showAdmobInterstitial(){
	try {
            if("TRUE".equals("TRUE")){
                // Before loadAdmobInterstitial runs, interstitialAd is null and this throws, which
                // is only logged. If the ad is not loaded yet, nothing is shown.
                if(interstitialAd.isLoaded()){
                    interstitialAd.show();
                }
            }
	} catch (Exception e) {
	    ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't display Admob interstitial", e));
	}
    }
}
