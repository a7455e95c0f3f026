/*
 * Builds marker graphics for single vehicles. One method inflates a car marker view whose label is
 * assembled from the vehicle's name or plate and any voltage, oil and temperature readings; four
 * others decode a colored car, lorry, bus or tank image chosen by a status code and scale it to a
 * fixed dp size; and one wraps a view in a frame for conversion to a bitmap. All members are
 * static and the class cannot be instantiated.
 */
package com.pingan.admin.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.amap.api.mapcore.util.fi;
import com.pingan.admin.R;
import com.work.api.open.model.client.OpenVehicle;
import com.work.util.SizeUtils;

public class ClusterOverlayUtils  {

    /**
     * Created from the context of the first call and reused for every later call, whatever context
     * is passed.
     */
    private static LayoutInflater mInflater;

    private ClusterOverlayUtils() {

    }

    /**
     * 创建气泡view
     *
     * @return
     */
    public static View createSingleMarkerCar(Context context, OpenVehicle vehicle, Bitmap car) {
        if (mInflater == null) {
            mInflater = LayoutInflater.from(context);
        }
        // Inflated with no parent, so the view is free-standing and can be rendered into a marker
        // image.
        View customView = mInflater.inflate(R.layout.map_mark_car, null);

        ImageView doing = customView.findViewById(R.id.doing);
        // isDoing equal to 1 selects icon_doing_1; any other value shows icon_doing_0.
        doing.setImageResource(vehicle.getIsDoing() == 1 ? R.mipmap.icon_doing_1 : R.mipmap.icon_doing_0);

        TextView plateNo = customView.findViewById(R.id.plate_no);
        ImageView imageView = customView.findViewById(R.id.image_car);

        // The label falls back to the plate number when the vehicle name is empty.
        String updateResult = vehicle.getVehicleName();
        if (TextUtils.isEmpty(updateResult)) {
            updateResult = vehicle.getPlateNo();
        }

        String voltage = vehicle.getVoltage();
        // Voltage is appended unless it is empty or exactly "100%".
        if (!TextUtils.isEmpty(voltage) && !"100%".equals(voltage)) {
            updateResult += " • " + voltage;
        }

        // Each reading is appended after " • " with its own unit, e.g. name "Truck 1", voltage
        // "80%" and oil "35" give "Truck 1 • 80% • 35L".
        String oilVolume = vehicle.getOilVolume();
        if (!TextUtils.isEmpty(oilVolume)) {
            updateResult += " • " + oilVolume + "L";
        }

        String degree1 = vehicle.getDegree1();
        if (!TextUtils.isEmpty(degree1)) {
            updateResult += " • " + degree1 + "℃";
        }

        plateNo.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
        plateNo.setText(updateResult);

        // The car image turns by the vehicle's direction so it points along the heading.
        imageView.setRotation(vehicle.getDirection());
        imageView.setImageBitmap(car);

        return customView;
    }

    /**
     * The view is placed in a new FrameLayout with the drawing cache enabled, and that frame is
     * passed to fi.a, whose result is returned.
     */
    public static Bitmap viewToBitmap(Context context, View view) {
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.addView(view);
        frameLayout.setDrawingCacheEnabled(true);
        return fi.a(frameLayout);
    }

    /**
     * 获取小车
     * @param context
     * @return
     */
    public static Bitmap getCar(Context context, int status) {
        Bitmap bitmap = null;
        // Status 2 picks green, 3 red and 4 yellow; any other value, including 0, falls back to
        // blue.
        switch (status) {
            case 2:
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_car_green);
                break;
            case 3:
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_car_red);
                break;
            case 4:
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_car_yellow);
                break;
            default:
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_car_blue);
                break;
        }

        // 获得图片的宽高
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // 设置想要的大小
        float newWidth = SizeUtils.dp2px(context, 18);
        float newHeight = SizeUtils.dp2px(context, 32);

        // 计算缩放比例
        float scaleWidth = newWidth / width;
        float scaleHeight = newHeight / height;

        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        // 得到新的图片
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * 获取货车
     * @param context
     * @return
     */
    public static Bitmap getLorryCar(Context context, int status) {
        Bitmap bitmap = null;
        // Same status-to-color choice as getCar: 2 green, 3 red, 4 yellow, else blue.
        switch (status) {
            case 2:
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_lorry_green);
                break;
            case 3:
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_lorry_red);
                break;
            case 4:
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_lorry_yellow);
                break;
            default:
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_lorry_blue);
                break;
        }

        // 获得图片的宽高
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // 设置想要的大小
        float newWidth = SizeUtils.dp2px(context, 16);
        float newHeight = SizeUtils.dp2px(context, 32);

        // 计算缩放比例
        float scaleWidth = newWidth / width;
        float scaleHeight = newHeight / height;

        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        // 得到新的图片
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * 获取客车
     * @param context
     * @return
     */
    public static Bitmap getBusCar(Context context, int status) {
        Bitmap bitmap = null;
        // Same status-to-color choice as getCar, with bus images.
        switch (status) {
            case 2:
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_bus_green);
                break;
            case 3:
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_bus_red);
                break;
            case 4:
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_bus_yellow);
                break;
            default:
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_bus_blue);
                break;
        }

        // 获得图片的宽高
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // 设置想要的大小
        float newWidth = SizeUtils.dp2px(context, 16);
        float newHeight = SizeUtils.dp2px(context, 32);

        // 计算缩放比例
        float scaleWidth = newWidth / width;
        float scaleHeight = newHeight / height;

        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        // 得到新的图片
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * 获取罐车
     * @param context
     * @return
     */
    public static Bitmap getTankCar(Context context, int status) {
        Bitmap bitmap = null;
        // Same status-to-color choice as getCar, with tank images.
        switch (status) {
            case 2:
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_tank_green);
                break;
            case 3:
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_tank_red);
                break;
            case 4:
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_tank_yellow);
                break;
            default:
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_tank_blue);
                break;
        }

        // 获得图片的宽高
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // 设置想要的大小
        float newWidth = SizeUtils.dp2px(context, 16);
        float newHeight = SizeUtils.dp2px(context, 32);

        // 计算缩放比例
        float scaleWidth = newWidth / width;
        float scaleHeight = newHeight / height;

        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        // 得到新的图片
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }
}
