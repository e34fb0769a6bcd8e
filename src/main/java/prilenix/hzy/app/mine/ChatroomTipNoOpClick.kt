/*
 * Click listener whose handler runs the fast-click check but does nothing with its result.
 */
package prilenix.hzy.app.mine

import android.view.View
import hzy.app.networklibrary.util.AppUtil

object ChatroomTipNoOpClick : View.OnClickListener {  
  override fun onClick(v: View?) {  
      if(AppUtil.isFastClick()){  
          
      }  
  }  
}
