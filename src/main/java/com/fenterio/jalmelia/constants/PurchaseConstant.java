/*
 * Integer codes for purchase kinds and item actions, string POC_ID values for each record kind,
 * and four-string field arrays per kind.
 */
package com.fenterio.jalmelia.constants;

public class PurchaseConstant
{
    /**
     * @category Purchase
     */
    public static final int Purchase_Wishlist = 0;
    public static final int Purchase_Purchase = 1;
    public static final int Purchase_Inventory = 2;
    
    /**
     * @action
     */
    public static final int Action_View = 0;
    public static final int Action_Edit = 1;
    public static final int Action_Checkout = 2;
    public static final int Action_Delete = 3;
    public static final int Action_Save = 4;
    
    /**
     * These are strings, not ints. WishListActivity filters its query on POC_ID_Wishlist and also
     * writes the same "12" as a literal.
     */
    public static final String POC_ID_Wishlist = "12";
    public static final String POC_ID_MonthlyBill = "14";
    public static final String POC_ID_Shopping = "15";
    public static final String POC_ID_Inventory = "16";
    public static final String POC_ID_Income = "19";
    public static final String POC_ID_Expense = "20";
    public static final int Param_Monthlybill = 1 ;
    public static final int Param_ShoppingList = 2 ;
    
    /**
     * @field
     */
    public static final String[] array_Wishlist = new String[]{ "3", "WISH", "0", "WISH LIST",};
    public static final String[] array_MonthlyBill = new String[]{ "2", "EXPENSE", "13", "MONTHLY BILL",};
    public static final String[] array_Shopping = new String[]{ "2", "EXPENSE", "13", "SHOPPING LIST",};
    public static final String[] array_Income = new String[]{ "1", "INCOME", "0", "INCOME",};
    public static final String[] array_Expense = new String[]{ "2", "EXPENSE", "0", "EXPENSE",};
    public static final String[] array_Inventory = new String[]{ "4", "INVENTORY", "16", "INVENTORY",};
    public static final String[] array_Warranty = new String[]{ "4", "INVENTORY", "16", "WARRANTY",};
}
