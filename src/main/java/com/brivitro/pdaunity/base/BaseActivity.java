package com.brivitro.pdaunity.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity基类
 */
public class BaseActivity extends AppCompatActivity {
}
