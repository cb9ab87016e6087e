/*
 * Describes a ped as read-only nested data: a Ped with coordinates, address fields, a TipoPed and
 * a Logradouro that has its own TipoLogradouro. All nested types are inner classes that need an
 * enclosing instance. No code here assigns a field, so each getter returns null until the field is
 * written from outside.
 */
package br.com.cyterix.infobusinterface.v2.locped;

public class Locped {

    public class Ped {
        private Integer oid;
        /**
         * getCoordenadaGeograficaGraus returns this array without copying, so writes to it change
         * the Ped; nothing here checks its length or element order.
         */
        private Double[] coordenadaGeograficaGraus;
        private String denominacao;
        private String numeroImovel;
        private String referencia;
        private String codigo;
        /**
         * Boolean can be null, so using it directly in a condition unboxes it and throws
         * NullPointerException when unset.
         */
        private Boolean possuiMapaOctalinearGerado;
        private TipoPed tipoPed;
        private Logradouro logradouro;

        public Integer getOid() {
            return oid;
        }

        public Double[] getCoordenadaGeograficaGraus() {
            return coordenadaGeograficaGraus;
        }

        public String getDenominacao() {
            return denominacao;
        }

        public String getNumeroImovel() {
            return numeroImovel;
        }

        public String getReferencia() {
            return referencia;
        }

        public String getCodigo() {
            return codigo;
        }

        public Boolean getPossuiMapaOctalinearGerado() {
            return possuiMapaOctalinearGerado;
        }

        public TipoPed getTipoPed() {
            return tipoPed;
        }

        public Logradouro getLogradouro() {
            return logradouro;
        }

        public class TipoPed {
            private String tipoLinha;

            public String getTipoLinha() {
                return tipoLinha;
            }
        }

        public class Logradouro {
            private String descricao;
            private TipoLogradouro tipo;

            public String getDescricao() {
                return descricao;
            }

            public TipoLogradouro getTipo() {
                return tipo;
            }

            public class TipoLogradouro {
                private String descricao;

                public String getDescricao() {
                    return descricao;
                }
            }
        }
    }
}
