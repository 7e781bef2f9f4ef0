/*
 * Holds one channel as parsed by getCanales, with every field kept as a string and readable only
 * through getters. The fields are a name, a logo address, two stream addresses, an activo count, a
 * genre, a tipo code that chooses the player in MainActivity.goVideo, and a debug marker that
 * canalesListAdapter highlights.
 */
package com.prinovex.tv4;

public class canal
{

    private String url1;
    private String url2;
    private String nombre;
    private String logo;
    private String activo;
    private String genero;
    private String tipo;
    private String debug;


// Constructor de Canal

    public canal(String nombre, String logo,String url1, String url2,String activo,String genero,String tipo,String debug) {

        this.nombre = nombre;
        this.url1 = url1;
        this.url2 = url2;
        this.logo = logo;
        this.activo = activo;
        this.genero = genero;
        this.tipo = tipo;
        this.debug = debug;

    }

    public String getNombre() {

        return nombre;
    }
    public String getLogo()
    {
        return logo;
    }
    public String getUrl1()
    {
        return url1;
    }
    public String getUrl2()
    {
        return url2;
    }
    public String getActivo()
    {
        return activo;
    }
    public String getGenero() {
        return genero;
    }
    public String getTipo(){return tipo;}
    public String getDebug(){return debug;}
}
