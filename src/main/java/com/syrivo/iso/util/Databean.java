package com.syrivo.iso.util;

// One order as the adapters read it: c_title its number, exp its date, location its price,
// salary its cancelled flag and hide_fav its approved flag (each "0" or "1").
public class Databean {
    private String id, c_title, exp, location, salary, hide_fav;

    public Databean(String id, String c_title, String exp, String location, String salary, String hide_fav) {
        this.id = id;
        this.c_title = c_title;
        this.exp = exp;
        this.location = location;
        this.salary = salary;
        this.hide_fav = hide_fav;
    }

    public String getid() {
        return id;
    }

    public String getC_title() {
        return c_title;
    }

    public String getExp() {
        return exp;
    }

    public String getLocation() {
        return location;
    }

    public String getSalary() {
        return salary;
    }

    public String gethide_fav() {
        return hide_fav;
    }
}
