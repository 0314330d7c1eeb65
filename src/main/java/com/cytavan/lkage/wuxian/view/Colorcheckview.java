/*
 * Shows one color swatch with a check mark in a layout inflated from color_select. Layout
 * attributes choose the swatch image, the mark's starting visibility and a color value. getcolor
 * returns that attribute color, and setcheck later toggles the mark.
 */
package com.cytavan.lkage.wuxian.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.cytavan.lkage.wuxian.R;
import com.cytavan.lkage.wuxian.ResourceIds;

public class Colorcheckview extends RelativeLayout {

    /**
     * 选择指示器
     */
    private boolean ischeck = false;
    private final ImageView ivcheck;
    /**
     * 背景颜色
     */
    private final int pancolor;
    public Colorcheckview(Context context,AttributeSet attrs) {
        super(context,attrs);
        // Attaching to this view places the inflated children inside it, so the following
        // findViewById calls find them.
        LayoutInflater.from(context).inflate(R.layout.color_select,this , true);
        ImageView colorView = findViewById(R.id.iv_color);
        ivcheck=findViewById(R.id.iv_check);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,ResourceIds.colorcheckviewAttrs);
        // Index 2 of colorcheckviewAttrs is read before the null check. getcolor returns this attribute
        // value, not the shown image.
        pancolor=typedArray.getColor(2, ContextCompat.getColor(context,R.color.filter_color_brown));

        if(typedArray!=null){
            // Indexes 0 to 2 follow the order of ResourceIds.colorcheckviewAttrs.
            colorView.setImageResource(typedArray.getResourceId(0, R.drawable.shap_5ff));
            ischeck=typedArray.getBoolean(1, false);
            if(ischeck){
                ivcheck.setVisibility(VISIBLE);
            }else{
                ivcheck.setVisibility(GONE);
            }
            typedArray.recycle();
        }
    }
    public int getcolor(){
        return pancolor;
    }
    /**
     * GONE removes the mark from layout as well as hiding it. The flag and the visibility are
     * always set together.
     */
    public void setcheck(boolean ischeck){
        this.ischeck = ischeck;
        if(ischeck){
            ivcheck.setVisibility(VISIBLE);
        }else{
            ivcheck.setVisibility(GONE);
        }
    }
}
