/*
 * Lists the FAQ as two-line rows. Each row puts a question over the answer with the same index in
 * the two string arrays, and an up arrow in the action bar closes the screen.
 */
package com.valmemex.risala.activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.actionbarsherlock.view.MenuItem;
import com.valmemex.risala.R;

/** Questions and answers, kept in the app's resources (faq_questions, faq_answers). */
public class MyFaqActivity extends K9Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        setTitle(R.string.faq);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String[] questions = getResources().getStringArray(R.array.faq_questions);
        String[] answers = getResources().getStringArray(R.array.faq_answers);
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        // Rows follow the questions array. The answers array needs at least as many entries or the
        // index throws, and any extra answers are not shown.
        for (int i = 0; i < questions.length; i++) {
            Map<String, String> row = new HashMap<String, String>();
            row.put("q", questions[i]);
            row.put("a", answers[i]);
            rows.add(row);
        }
        ((ListView) findViewById(R.id.faq_list)).setAdapter(new SimpleAdapter(this, rows,
                android.R.layout.simple_list_item_2, new String[] { "q", "a" },
                new int[] { android.R.id.text1, android.R.id.text2 }));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate arrives as android.R.id.home, and finishing returns to
        // the screen below. Other items go to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
