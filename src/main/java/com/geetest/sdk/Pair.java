/*
 * Mutable two-field holder whose equality compares both fields with their equals methods, and
 * whose hash combines both field hashes.
 */
package com.geetest.sdk;

public class Pair<F, S>
{
    public F first;
    public S second;
    
    public Pair(F first, S second)
    {
        this.first = first;
        this.second = second;
    }
    
    public boolean equals(Object other)
    {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Pair)) {
            return false;
        }
        try
        {
            Pair pair = (Pair) other;
            if ((first.equals(pair.first)) && (second.equals(pair.second))) {
                return true;
            }
            return false;
        }
        catch (ClassCastException e) {}
        return false;
    }
    
    public int hashCode()
    {
        // Mixes both hashes in order, so swapping the fields usually changes the result; with
        // hashes 1 and 2 it gives (1 + 527) * 31 + 2 = 16370.
        return (first.hashCode() + 527) * 31 + second.hashCode();
    }
}
