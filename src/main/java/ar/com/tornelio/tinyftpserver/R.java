package ar.com.tornelio.tinyftpserver;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int abc_ic_menu_moreoverflow_normal_holo_light=0x7f020000;
        public static final int caratula_folder=0x7f020001;
        public static final int ic_launcher=0x7f020002;
        public static final int rounded_corners=0x7f020003;
        public static final int rounded_corners2=0x7f020004;
    }
    public static final class id {
        public static final int LinearLayout01=0x7f080010;
        public static final int LinearLayout03=0x7f080004;
        public static final int LinearLayout04=0x7f080006;
        public static final int LinearLayout05=0x7f080016;
        public static final int LinearLayout06=0x7f080008;
        public static final int LinearLayout07=0x7f08000a;
        public static final int LinearLayout08=0x7f08000c;
        public static final int LinearLayout09=0x7f08000e;
        public static final int acercade=0x7f080021;
        public static final int action_settings=0x7f08001f;
        public static final int changepath=0x7f080015;
        public static final int commandLayout=0x7f08001d;
        public static final int dialogButtonOK=0x7f08001e;
        public static final int estadolabel=0x7f080000;
        public static final int grid_item_image=0x7f080018;
        public static final int grid_item_label=0x7f080019;
        public static final int ip_address=0x7f080003;
        public static final int iplabel=0x7f080002;
        public static final int label=0x7f08001a;
        public static final int linearLayout2=0x7f080012;
        public static final int linearLayout3=0x7f080013;
        public static final int listview=0x7f08001c;
        public static final int pass=0x7f08000f;
        public static final int passlabel=0x7f08000d;
        public static final int path=0x7f080014;
        public static final int pathlabel=0x7f080011;
        public static final int politica=0x7f080020;
        public static final int port=0x7f080007;
        public static final int portlabel=0x7f080005;
        public static final int server_status=0x7f080001;
        public static final int startserver=0x7f080017;
        public static final int tituloruta=0x7f08001b;
        public static final int user=0x7f08000b;
        public static final int userlabel=0x7f080009;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int politicas=0x7f030001;
        public static final int row=0x7f030002;
        public static final int selector=0x7f030003;
    }
    public static final class menu {
        public static final int main_activity_actions=0x7f060000;
        public static final int popup_menu=0x7f060001;
    }
    public static final class string {
        public static final int action_settings=0x7f050001;
        public static final int app_name=0x7f050000;
        public static final int hello_world=0x7f050002;
        public static final int textoAceptar=0x7f050012;
        public static final int textoAcercaDe=0x7f050010;
        public static final int textoAcercaDeMensaje=0x7f050011;
        public static final int textoCambiarRuta=0x7f05000a;
        public static final int textoContrasenaDelServidor=0x7f050008;
        public static final int textoDetenerServidor=0x7f05000c;
        public static final int textoErrorCompletarCampos=0x7f050013;
        public static final int textoEstadoDelServidor=0x7f050004;
        public static final int textoEstadoDetenido=0x7f05000e;
        public static final int textoEstadoIniciado=0x7f05000d;
        public static final int textoIPDelServidor=0x7f050005;
        public static final int textoInformacionServidor=0x7f050003;
        public static final int textoIniciarServidor=0x7f05000b;
        public static final int textoKitKatAceptar=0x7f05001d;
        public static final int textoKitKatMensaje=0x7f05001c;
        public static final int textoKitKatNoMostrarMas=0x7f05001e;
        public static final int textoKitKatTitulo=0x7f05001b;
        public static final int textoPolitica=0x7f05000f;
        public static final int textoPoliticasTexto=0x7f05001f;
        public static final int textoPreguntaEditarAgregar=0x7f050018;
        public static final int textoPreguntaNo=0x7f05001a;
        public static final int textoPreguntaSi=0x7f050019;
        public static final int textoPuertoDelServidor=0x7f050006;
        public static final int textoPuertoEnUso=0x7f050016;
        public static final int textoPuertoEquivocado=0x7f050017;
        public static final int textoPuertoInferior=0x7f050015;
        public static final int textoRutaDelServidor=0x7f050009;
        public static final int textoSeleccionarDirectorioActual=0x7f050014;
        public static final int textoUsuarioDelServidor=0x7f050007;
    }
}
