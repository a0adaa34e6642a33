package com.geetest.sdk;

public class O00O0o<F, S>
{
    public F O000000o;
    public S O00000Oo;
    
    public O00O0o(F first, S second)
    {
        O000000o = first;
        O00000Oo = second;
    }
    
    public boolean equals(Object other)
    {
        if (other == this) {
            return true;
        }
        if (!(other instanceof O00O0o)) {
            return false;
        }
        try
        {
            O00O0o pair = (O00O0o) other;
            if ((O000000o.equals(pair.O000000o)) && (O00000Oo.equals(pair.O00000Oo))) {
                return true;
            }
            return false;
        }
        catch (ClassCastException e) {}
        return false;
    }
    
    public int hashCode()
    {
        return (O000000o.hashCode() + 527) * 31 + O00000Oo.hashCode();
    }
}
