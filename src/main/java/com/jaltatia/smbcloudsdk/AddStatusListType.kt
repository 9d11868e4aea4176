/*
 * Gives Gson the full generic type ArrayList<AddStatusItem>, which a plain class reference would
 * lose.
 */
package com.jaltatia.smbcloudsdk

import com.google.gson.reflect.TypeToken
import com.jaltatia.smbcloudsdk.bean.AddStatusItem

class AddStatusListType : TypeToken<ArrayList<AddStatusItem>>()
