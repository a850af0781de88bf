package com.jidesoft.b.a.d.b;
import com.jidesoft.app.document.persistence.DialogHelper;

import com.jidesoft.app.core.desktop.Application2;
import com.jidesoft.application2.DialogOptions;
import com.jidesoft.application2.bg;

import java.util.Map;

public class a_2 extends DialogHelper
{
    public a_2(Application2 application)
    {
        super(application);
    }

    @Override
    public int a(Map paramMap, boolean paramBoolean)
    {
        String str = e().n(paramMap);
        if (paramBoolean)
        {
            // Both branches use the "save" and "dontSaveButtonText" labels. The flag only selects
            // ad.a, which also gets a null third argument, or ad.b.
            DialogOptions localCommandeDialogOptions = DialogOptions.a(DialogOptions.f("save"), a("dontSaveButtonText"), null);
            // Returns the index reported by the dialog's a().
            return bg.a(c(), str, 2, localCommandeDialogOptions, null).a();
        }
        DialogOptions localCommandeDialogOptions = DialogOptions.b(DialogOptions.f("save"), a("dontSaveButtonText"));
        return bg.a(c(), str, 2, localCommandeDialogOptions, null).a();
    }

    @Override
    public int a(Map paramMap)
    {
        String str = e().h(paramMap);
        DialogOptions localCommandeDialogOptions = DialogOptions.a(a("replaceButtonText"), null);
        return bg.a(c(), str, 2, localCommandeDialogOptions, null).a();
    }

    @Override
    public void b(Map paramMap)
    {
        String str = e().p(paramMap);
        bg.a(c(), str, 2);
    }


    @Override
    public int c(Map paramMap)
    {
        boolean mac = com.jidesoft.utils.SystemInfo.isWindows();
        // On mac the message is only displayed and 1 is returned without calling super.
        if (mac)
        {
            String str = e().e(paramMap);
            bg.a(c(), str, 2);
            return 1;
        }
        return super.c(paramMap);
    }
    
    @Override
    public int d(Map parameterMap) {
        boolean mac = com.jidesoft.utils.SystemInfo.isWindows();
        if (mac) {
            // On mac the map must hold a "character" value, otherwise this throws
            // NullPointerException. A "." still falls back to super.
            if (parameterMap.get("character").equals(".")) {
                return super.d(parameterMap);
            } else {
                String str = e().f(parameterMap);
                bg.a(c(), str, 2);
                return 1;
            }
        } else {
            return super.d(parameterMap);
        }
    }
}
