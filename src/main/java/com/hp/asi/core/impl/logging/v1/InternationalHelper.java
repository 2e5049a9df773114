package com.hp.asi.core.impl.logging.v1;

import com.hp.asi.core.util.InternationalString;

import java.text.MessageFormat;

/**
 * Helper class to retrieve international strings of this package from its
 * Messages properties file based on a tag.
 */
class InternationalHelper
{
   static String packageName = InternationalHelper.class.getPackage().getName();

   /**
    * Obtains internationalized string from properties file given a tag
    * @param tag tag
    * @return interationalized string
    */
   static String getInternationalString(String tag)
   {
      return InternationalString.getString(packageName, tag);
   }

   /**
    * Obtains internationalized string from properties file given a tag
    * and formats it with the arguments through MessageFormat
    *
    * @param tag tag
    * @param arguments objects that are to be used for string formatting
    * @return internationalized string
    */
   static String getInternationString(String tag, Object... arguments)
   {
      return MessageFormat.format(getInternationalString(tag), arguments);
   }
}
