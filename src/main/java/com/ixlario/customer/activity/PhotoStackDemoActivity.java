/*
 * Shows a demo of the PhotoStack view. onCreate builds ten PhotoStackItem entries that cycle
 * through three welcome drawables with repeating titles, wraps them in a PhotoStackAdapter and
 * sets it on the stack. Two buttons then turn the stack's pages forward or back through onClick.
 */
package com.ixlario.customer.activity;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.ixlario.customer.R;
import com.ixlario.customer.view.photostack.PhotoStack;
import com.ixlario.customer.view.photostack.model.PhotoStackItem;
import com.ixlario.customer.view.photostack.PhotoStackAdapter;

import java.util.ArrayList;
import java.util.List;

public class PhotoStackDemoActivity extends Activity implements View.OnClickListener {

    private PhotoStack photoStack;

    List<PhotoStackItem> photoItems;

    private PhotoStackAdapter photoAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView; the platform rejects window
        // features requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_photo_stack);
        photoStack = (PhotoStack) findViewById(R.id.layoutview);
        Resources res = getResources();
        // Ten items with drawables in the order welcome1, welcome2, welcome3 repeated; titles run
        // Title1 to Title6 and then restart at Title1, so titles are not unique.
        photoItems = new ArrayList<PhotoStackItem>();
        photoItems.add(new PhotoStackItem("Title1", "Description goes here",
                res.getDrawable(R.drawable.welcome1)));
        photoItems.add(new PhotoStackItem("Title2", "Description goes here",
                res.getDrawable(R.drawable.welcome2)));
        photoItems.add(new PhotoStackItem("Title3", "Description goes here",
                res.getDrawable(R.drawable.welcome3)));
        photoItems.add(new PhotoStackItem("Title4", "Description goes here",
                res.getDrawable(R.drawable.welcome1)));
        photoItems.add(new PhotoStackItem("Title5", "Description goes here",
                res.getDrawable(R.drawable.welcome2)));
        photoItems.add(new PhotoStackItem("Title6", "Description goes here",
                res.getDrawable(R.drawable.welcome3)));
        photoItems.add(new PhotoStackItem("Title1", "Description goes here",
                res.getDrawable(R.drawable.welcome1)));
        photoItems.add(new PhotoStackItem("Title2", "Description goes here",
                res.getDrawable(R.drawable.welcome2)));
        photoItems.add(new PhotoStackItem("Title3", "Description goes here",
                res.getDrawable(R.drawable.welcome3)));
        photoItems.add(new PhotoStackItem("Title4", "Description goes here",
                res.getDrawable(R.drawable.welcome1)));

        // The adapter is created only after the list is fully filled, then set on the stack in one
        // step.
        photoAdapter = new PhotoStackAdapter(this, photoItems);
        
        photoStack.setAdapter(photoAdapter);
        
        bindButtons();
    }

    private void bindButtons() {
        Button btnPrevious = (Button) findViewById(R.id.left_button);
        Button btnNext = (Button) findViewById(R.id.right_button);
        btnPrevious.setOnClickListener(this);
        btnNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_button:
                // The left button calls turnPage(true) and the right button turnPage(false); which
                // direction each boolean means is decided inside PhotoStack.
                photoStack.turnPage(true);
                break;
            case R.id.right_button:
                photoStack.turnPage(false);
                break;
            default:
                break;
        }
    }

}
