/*
 * Callback for a selected pie chart item, passing the view, id, name, value, percentage, an
 * animation flag and a total angle.
 */
package com.dortavel.decoration.widget;

/**
 * 功能描述: 饼状图点击事件
 */
public interface OnPieChartItemSelectedLinstener {
    public void onPieChartItemSelected(PieChartView pieChartView, int id, String name, float value, float percentage,boolean stopAnim,float totalAngle);
}
