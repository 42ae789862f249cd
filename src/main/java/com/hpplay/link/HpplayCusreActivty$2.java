/*
 * Click listener that ends the HpplayCusreActivty passed to its constructor by calling finish on
 * it.
 */
package com.hpplay.link;

import android.view.View;

class HpplayCusreActivty$2
  implements View.OnClickListener
{
  final HpplayCusreActivty activity;

  HpplayCusreActivty$2(HpplayCusreActivty activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    this.activity.finish();
  }
}
