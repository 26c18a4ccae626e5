/*
 * Holds the app's root folder name and the endpoint URLs for login, registration, forgot password
 * and GST tax rates, kept as public mutable static strings.
 */
package com.renmebex.gstrestobillwise.app;

public class AppConfig {
    public static String ROOTFOLDERNAME = "GSTRestoBillWise";
    public static String URL_LOGIN = "https://www.billing-vendor.example/andyws/confirmRegistertion.php";
    public static String URL_REGISTER = "https://www.billing-vendor.example/andyws/registerComp.php";
    public static String URL_FORGOTPASSWORD="https://www.billing-vendor.example/andyws/forgetPass.php";
    public static String URL_GST_TAX="https://www.billing-vendor.example/andyws/getRestoTaxRates.php";
}
