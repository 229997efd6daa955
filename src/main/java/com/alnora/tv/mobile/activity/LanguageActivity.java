/*
 * Lets the user pick Chinese or English and applies the choice by restarting the app. The two
 * check boxes work as a radio pair: tapping a row or its box selects that language, clears the
 * other and records its code, and tapping the current language does nothing. Save stores the code
 * in local settings, marks the language as user-chosen, updates the locale, then relaunches the
 * home screen in a fresh task and kills the process.
 */
package com.alnora.tv.mobile.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lesports.glivesportshk.R;
import com.alnora.tv.mobile.utils.XMLocalSetting;
import com.alnora.tv.mobile.utils.XMLocaleUtil;

import java.util.Locale;

public class LanguageActivity extends BaseActivity {

    private RelativeLayout mZhLayout,mEnLayout;
    private CheckBox mZh,mEn;
    private TextView mSave;
    /**
     * Code picked during this visit, "CN_zh" or "US_en". It keeps its initial value until the
     * language that is not currently selected is tapped.
     */
    private String mSelectesLanguage = "";
    /**
     * Track which box is checked, so repeated taps on the active language are ignored.
     */
    private boolean mZhIsSelected = false;
    private boolean mEnIsSelected = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_language_layout;
    }

    @Override
    protected void initView() {
        mZhLayout = (RelativeLayout) findViewById(R.id.zh_item);
        mEnLayout = (RelativeLayout) findViewById(R.id.en_item);
        mZh = (CheckBox) findViewById(R.id.zh_check);
        mEn = (CheckBox) findViewById(R.id.en_check);
        mSave = (TextView) findViewById(R.id.save);
    }

    @Override
    protected void initListener() {
        mZh.setOnClickListener(this);
        mEn.setOnClickListener(this);
        mZhLayout.setOnClickListener(this);
        mEnLayout.setOnClickListener(this);
        mSave.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Pre-checks the box whose language matches the user locale, Locale.TAIWAN or
        // Locale.ENGLISH; any other locale leaves both unchecked.
        Locale language = XMLocaleUtil.getUserLocale();
        if (language == Locale.TAIWAN){
            mZhIsSelected = true;
            mZh.setChecked(true);
        }else if (language == Locale.ENGLISH){
            mEnIsSelected = true;
            mEn.setChecked(true);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
            // For each language, a row tap and a box tap do the same thing.
            case R.id.zh_item:
                if (!mZhIsSelected){
                    mZhIsSelected = true;
                    mEnIsSelected = false;
                    mZh.setChecked(true);
                    mEn.setChecked(false);
                    mSelectesLanguage = "CN_zh";
                }
                break;
            case R.id.zh_check:
                if (!mZhIsSelected){
                    mZhIsSelected = true;
                    mEnIsSelected = false;
                    mZh.setChecked(true);
                    mEn.setChecked(false);
                    mSelectesLanguage = "CN_zh";
                }
                break;
            case R.id.en_item:
                if (!mEnIsSelected){
                    mEnIsSelected = true;
                    mZhIsSelected = false;
                    mEn.setChecked(true);
                    mZh.setChecked(false);
                    mSelectesLanguage = "US_en";
                }
                break;
            case R.id.en_check:
                if (!mEnIsSelected){
                    mEnIsSelected = true;
                    mZhIsSelected = false;
                    mEn.setChecked(true);
                    mZh.setChecked(false);
                    mSelectesLanguage = "US_en";
                }
                break;
            case R.id.save:
                // Save does nothing until a language other than the initially selected one has
                // been picked.
                if (!mSelectesLanguage.isEmpty()){
                    setLanguage(mSelectesLanguage);
                    setRestart();
                }
                break;

            default:
                break;
        }
    }

    private void setLanguage(String language){
		XMLocalSetting.newInstance().setLanguage(language);
		XMLocalSetting.newInstance().setLanguageIsChange(true);
        XMLocaleUtil.updateLocale(this,language);
    }

    /**
     * Starts HomeActivity with the old task cleared, then kills the process and calls System.exit.
     * The next screens therefore start in a new process under the stored language.
     */
    private void setRestart(){
        if(XMLocalSetting.newInstance().isLanguageChange()){
            Intent intent = new Intent(LanguageActivity.this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }
}
