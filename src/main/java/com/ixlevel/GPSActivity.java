/*
 * Shows the device's longitude, latitude and accuracy on screen as location fixes arrive. onCreate
 * asks LocationManager for the best enabled provider that matches fine-accuracy, high-power
 * criteria, then registers the inner listener with no minimum time or distance between updates.
 * onDestroy unregisters the listener. Each fix replaces the whole content view with a new TextView
 * holding the three values.
 */
package com.ixlevel;

import android.app.Activity;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 获取gps的经纬度
 */

public class GPSActivity extends Activity {
    public double longtitude;
    public double latitude;
    public double accuracy;
    private LocationManager lm;
    private MyLocationLinstener listener ;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        //1.获取locationmanager
         lm = (LocationManager)this.getSystemService(this.LOCATION_SERVICE);

        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE); //设置精度
        criteria.setAltitudeRequired(true);//是否需要海拔
        criteria.setCostAllowed(true);//是否收费
        criteria.setPowerRequirement(Criteria.POWER_HIGH); //功率

        criteria.setSpeedRequired(true); //是否需要速度
        //2.根据设置的criteria获取最适合的位置提供者
        String provider = lm.getBestProvider(criteria , true);
        System.out.println(provider);

        //3.获取位置信息
        listener = new MyLocationLinstener();
        //第二个参数和之后表示什么时候获取，在多长的距离后再来获取
        if (provider != null) {
            // Zero time and zero distance ask for every update the provider delivers.
            lm.requestLocationUpdates(provider, 0, 0, listener);
        }
    }

    @Override
    protected void onDestroy() {
        //退出该界面时，取消更新位置
        lm.removeUpdates(listener);
        super.onDestroy();
    }


    /**
     * 自定义的一个位置监听器
     */
    private class   MyLocationLinstener  implements LocationListener{

        @Override
        public void onLocationChanged(Location location) {
            //获取经度
            double longtitude = location.getLongitude();
            //获取纬度
            double latitude = location.getLatitude();
            //精确度
            double accuracy = location.getAccuracy();
            // Each fix builds a new TextView and sets it as the whole content view, which replaces
            // the R.layout.main content.
            TextView textView = new TextView(getApplicationContext());
            textView.setText(
                    "经度:"+longtitude+"\n" +
                            "纬度:"+latitude+"\n" +
                            "精确度:"+accuracy);

            setContentView(textView);

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    }

}
