package com.cydazo.xingqiu;

import com.facebook.react.ReactActivity;

public class MainActivity extends ReactActivity {
  /**
   * The name of the component that the JS bundle registers.
   */
  @Override
  protected String getMainComponentName() {
    // Must equal the name the JS bundle registers its root component under.
    return "main";
  }
}
